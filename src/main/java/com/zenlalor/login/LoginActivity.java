/*
 * Phone-number login screen: the user types a mobile number, asks for a validation code, enters
 * it, and must tick the agreement box before the login request is sent. Requests go through the
 * shared Retrofit AccountApi on an IO thread, and results come back on the main thread. A
 * successful login hands the token to UserManager, opens the main screen with the returned bean,
 * and closes this activity. A separate button starts a WeChat authorization request through the
 * app-wide WeChat API object instead.
 */
package com.zenlalor.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.app.MyApp;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * The activity is the single click listener for all four tappable views, and onClick picks the
 * action by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must be ticked before tv_login will send a request; it is read only at click time.
     */
    private CheckBox check_box;
    private EditText et_mobile;
    private EditText et_code;
    private TextView tv_send_code;
    private TextView tv_login;
    private TextView agreements;
    private ImageView iv_we_chat_login;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because findViewById looks the views up in it.
        setContentView(R.layout.activity_login);

        initView();
    }

    private void initView() {
        check_box = findViewById(R.id.check_box);
        et_mobile = findViewById(R.id.et_mobile);
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_login = findViewById(R.id.tv_login);
        iv_we_chat_login = findViewById(R.id.iv_we_chat_login);
        agreements = findViewById(R.id.agreements);

        tv_send_code.setOnClickListener(this);
        agreements.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_we_chat_login.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    private void login(String mobile, String code) {
        // Every phone login passes an empty string as the third argument.
        Observable<CommonResponse<LoginBean>> ob = RetrofitManager.getRetrofit().create(AccountApi.class)
                .login(mobile, code, "");
        // Network work runs on the IO scheduler and both callbacks run on the main thread, so they
        // may show toasts and start activities.
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<LoginBean>>() {
            @Override
            public void accept(CommonResponse<LoginBean> response) throws Exception {
                // Only a response that carries data counts as success; a null response or null
                // data leaves the screen unchanged and shows no message.
                if (response != null && response.getData() != null) {
                    LoginBean bean = response.getData();

                    // The token is stored as the session before navigating, so the next screen
                    // already sees UserManager.isLogined() as true.
                    UserManager.onLogin(bean.token);
                    ToastUtils.INSTANCE.showToast("登录成功");
                    JumpUtils.jumpToMainActivity(LoginActivity.this, bean);
                    // Finishing removes the login screen from the back stack, so Back from the
                    // main screen does not return here.
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @SuppressLint("CheckResult")
    private void sendValidateCode(String mobile) {
        int type = 2;
        Observable<CommonResponse> ob = RetrofitManager.getRetrofit().create(AccountApi.class)
                .sendValidateCode(mobile, type);
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
            @Override
            public void accept(CommonResponse response) throws Exception {
                // The server's message is shown only when the response also has data; otherwise
                // the tap gives no feedback.
                if (response != null && response.getData() != null) {
                    ToastUtils.INSTANCE.showToast(response.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page to the Umeng analytics agent and must stay paired with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        String mobileNumb;
        String code;
        // Mobile and code are read fresh from the fields on every tap, so edits made after an
        // earlier tap are always used.
        switch (v.getId()) {
            case R.id.tv_send_code:
                mobileNumb = et_mobile.getText().toString();
                // Only emptiness is checked here; the number's format is left to the server.
                if (!TextUtils.isEmpty(mobileNumb)) {
                    sendValidateCode(mobileNumb);
                } else {
                    ToastUtils.INSTANCE.showToast("请输入手机号");
                }
                break;
            case R.id.tv_login:
                mobileNumb = et_mobile.getText().toString();
                code = et_code.getText().toString();

                // The checks run in a fixed order (number, then code, then agreement), so only the
                // first missing item is reported.
                if (TextUtils.isEmpty(mobileNumb)) {
                    ToastUtils.INSTANCE.showToast("请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.INSTANCE.showToast("请输入验证码");
                } else if(!check_box.isChecked()) {
                    ToastUtils.INSTANCE.showToast("请先阅读用户协议");
                }else{
                    login(mobileNumb, code);
                }
                break;
            case R.id.iv_we_chat_login:
                wxLogin();
                break;
            case R.id.agreements:
                JumpUtils.jumpToAgreement(this, "http://api.app.example/v1/page/protocal/user", "用户协议");
                break;
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        // Checked first so that no authorization request is sent when WeChat is absent.
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            ToastUtils.INSTANCE.showToast("您还未安装微信客户端");
            return;
        }

        // 标记当前微信回调为登录
        WXEntryActivity.MODE = WXEntryActivity.MODE_LOGIN;
        // MODE is set before the request is sent, so WXEntryActivity already sees it when WeChat
        // returns to the app.
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat for leave to read the user's profile, not only
        // their openid.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        MyApp.mWxApi.sendReq(req);
    }
}
