package com.zenlalor.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.MyApp;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.wxapi.WXEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shown by WithdrawCashActivity on code 102: asks WeChat for auth in MODE_WITHDRAW, so
 * WXEntryActivity binds the account through AccountApi.weChatAutho. WXEntryActivity reports
 * nothing back and closes once that answer is in, so when this dialog resumes after the request,
 * it submits the withdrawal again with the method and amount it was given.
 */
public class BindWeChatFragment extends DialogFragment {

    private String mMethod;
    private int mMoney;
    private boolean mAuthSent;

    public static BindWeChatFragment getInstance(String method, int money) {
        BindWeChatFragment fragment = new BindWeChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putInt("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_wechat, container, false);
        mMethod = getArguments().getString("method");
        mMoney = getArguments().getInt("money");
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

    @SuppressLint("CheckResult")
    private void withdraw() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).applyWithdraw(mMethod, mMoney)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        ToastUtils.INSTANCE.showToast("提现成功");
                        dismiss();
                    } else {
                        ToastUtils.INSTANCE.showToast(response.getMessage());
                    }
                }, throwable -> ToastUtils.INSTANCE.showToast(R.string.request_failed));
    }
}
