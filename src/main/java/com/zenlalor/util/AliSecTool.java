/*
 * Runs the security SDK's one-time initialization with the application instance, and logs either
 * the returned flag or the failure.
 */
package com.zenlalor.util;

import android.util.Log;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.zenlalor.app.MyApp;

public class AliSecTool {
    private static final String TAG = "AliSecTool";

    /**
     * Set only after Initialize returns without throwing, so a failed attempt is retried on the
     * next init call.
     */
    private static boolean sInited = false;

    public static void init() {
        if (!sInited) {
            // The second check inside the lock stops two racing threads from both initializing.
            synchronized (AliSecTool.class) {
                if (!sInited) {
                    try {
                        LogUtils.INSTANCE.info(TAG, "init: start");
                        int initFlag = SecurityInit.Initialize(MyApp.INSTANCE);
                        sInited = true;
                        LogUtils.INSTANCE.info(TAG, "init: initFlag = " + initFlag);
                    } catch (JAQException ex) {
                        LogUtils.INSTANCE.warn(TAG, "init: failed: " + Log.getStackTraceString(ex));
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

}
