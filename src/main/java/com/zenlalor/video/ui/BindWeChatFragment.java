package com.zenlalor.video.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlalor.R;
import com.zenlalor.app.MyApp;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.wxapi.WXEntryActivity;


/**
 * Shown by WithdrawCashActivity on code 102: asks WeChat for auth in MODE_WITHDRAW, so
 * WXEntryActivity binds the account through AccountApi.weChatAutho. WXEntryActivity reports
 * nothing back and closes once that answer is in, so when this dialog resumes after the request,
 * it submits the withdrawal again with the method and amount it was given.
 */
public class BindWeChatFragment extends BindAccountFragment {

    private boolean mAuthSent;

    public static BindWeChatFragment getInstance(String method, int money) {
        return withWithdrawal(new BindWeChatFragment(), method, money);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_wechat, container, false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });
        return view;
    }

    private void auth() {
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            ToastUtils.INSTANCE.showToast("您还未安装微信客户端");
            return;
        }
        // Set before the request, as WXEntryActivity reads it when WeChat answers.
        WXEntryActivity.MODE = WXEntryActivity.MODE_WITHDRAW;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        mAuthSent = MyApp.mWxApi.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAuthSent) {
            mAuthSent = false;
            withdraw();
        }
    }
}
