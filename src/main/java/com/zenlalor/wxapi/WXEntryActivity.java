/*
 * Receives WeChat SDK callbacks. onCreate passes the launching intent to the shared API object in
 * MyApp, which calls back onReq or onResp. Share results are forwarded, and the screen closes. An
 * approved authorization brings a code that goes to the server either to log in or to authorize
 * withdrawal, chosen by the static MODE field. The code that starts authorization must set MODE
 * first. Each server reply or failure shows a toast and closes the screen; a successful login
 * first jumps to the main screen.
 */
package com.zenlalor.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.MyApp;
import com.zenlalor.login.LoginBean;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.sharemakemoney.WXShare;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.MobileInfoUtil;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * These values exist only for MODE; they pick which server call receives the authorization
     * code.
     */
    public static final int MODE_WITHDRAW=10001,MODE_LOGIN=10002;
    /**
     * MODE is static and shared across instances. It starts at 0, which matches neither constant,
     * and nothing here resets it, so a later authorization reuses the last mode set.
     */
    public static int MODE=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the intent that launched this activity and calls back onReq or
        // onResp on this handler.
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A share result also lands here; WXShare hands it on to the screen that shared.
        if (!(baseResp instanceof SendAuth.Resp)) {
            WXShare.postResult(this, baseResp);
            finish();
            return;
        }
        int code = baseResp.errCode;
        switch(code){
            case BaseResp.ErrCode.ERR_OK://用户同意
                // Only an approved result carries the code. If MODE equals neither constant, the
                // code is not sent and this screen is not finished.
                String authcode=((SendAuth.Resp) baseResp).code;
                if(MODE==MODE_LOGIN){
                    weChatLogin(authcode);
                }else if(MODE==MODE_WITHDRAW){
                    weChatAuth(authcode);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
            default:
                // Refusal, cancel or failure: nothing more happens on this screen.
                finish();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void weChatLogin(String code) {
        // The app id, the authorization code and the device IMEI go to the login endpoint. The
        // request runs on the IO scheduler, and its result is handled on the main thread, where
        // toasts and navigation can run.
        Observable<CommonResponse<LoginBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).weChatLogin("YOUR_WX_APP_ID", code, MobileInfoUtil.getIMEI(this));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response->{
                    // Without data the server's message is shown; a failed request shows the
                    // request-failed text. Either way this callback screen closes.
                    if(response!=null&&response.getData()!=null){
                        LoginBean bean = response.getData();
                        // The token is handed to UserManager before the jump to the main screen.
                        UserManager.onLogin(bean.token);
                        ToastUtils.INSTANCE.showToast("登录成功");
                        JumpUtils.jumpToMainActivity(WXEntryActivity.this);
                        finish();
                    }else{
                        ToastUtils.INSTANCE.showToast(response.getMessage());
                        finish();
                    }
                },throwable -> {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    finish();
                });
    }
    @SuppressLint("CheckResult")
    private void weChatAuth(String code) {
        // Same arguments as login, but sent to the authorization endpoint. Success here is judged
        // by a response code of 0 rather than by data, and nothing is handed on.
        Observable<CommonResponse<LoginBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).weChatAutho("YOUR_WX_APP_ID", code, MobileInfoUtil.getIMEI(this));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response->{
                    if(response!=null&&response.getCode()==0){
                        ToastUtils.INSTANCE.showToast("授权成功");
                    }else{
                        // Reached when the code is not 0 (RxJava hands on no null response).
                        ToastUtils.INSTANCE.showToast(response.getMessage());
                    }
                    // A delivered response closes the screen whichever toast was shown.
                    finish();
                },throwable -> {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    finish();
                });
    }
}
