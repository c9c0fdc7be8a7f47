package com.zenlalor.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenlalor.util.AliSecTool;

/**
 * The Application: sets up what must exist before any screen inflates or calls out.
 */
public class MyApp extends Application {
    /** The WeChat app id that WXEntryActivity sends with its logins. */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static MyApp INSTANCE;
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        Fresco.initialize(this);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
        AliSecTool.init();
    }
}
