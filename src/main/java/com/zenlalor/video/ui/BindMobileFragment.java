/*
 * Two taps drive this dialog: send-code asks AccountApi for an SMS code for the typed number, and
 * confirm sends that number and the typed code to AccountApi.bindMobile. Method and amount come in
 * through withWithdrawal in getInstance and are read back by the inherited onCreate. The bind
 * reply is handed to the inherited onBound, which submits the withdrawal on code 0 and otherwise
 * toasts the server's message; a transport error toasts request_failed instead.
 */
package com.zenlalor.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shown by WithdrawCashActivity on code 101: binds a mobile number with an SMS code, then submits
 * the withdrawal again with the method and amount it was given.
 */
public class BindMobileFragment extends BindAccountFragment {

    private EditText et_mobile;
    private EditText et_code;

    public static BindMobileFragment getInstance(String method, int money) {
        return withWithdrawal(new BindMobileFragment(), method, money);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_mobile, container, false);
        et_mobile = view.findViewById(R.id.et_mobile);
        et_code = view.findViewById(R.id.et_code);
        view.findViewById(R.id.tv_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile();
            }
        });
        return view;
    }

    @SuppressLint("CheckResult")
    private void sendCode() {
        // An empty number stops here before any request; only emptiness is checked, so a malformed
        // number still reaches the server, which answers with its own message.
        String mobile = et_mobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.INSTANCE.showToast("请输入手机号");
            return;
        }
        // Type 2 as LoginActivity sends it.
        RetrofitManager.getRetrofit().create(AccountApi.class).sendValidateCode(mobile, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> ToastUtils.INSTANCE.showToast(response.getCode() == 0 ? "验证码已发送" : response.getMessage()),
                        throwable -> ToastUtils.INSTANCE.showToast(R.string.request_failed));
    }

    /**
     * Unlike sendCode, neither field is checked here; both texts go out as typed and the reply
     * decides, through onBound, whether the withdrawal is submitted.
     */
    @SuppressLint("CheckResult")
    private void bindMobile() {
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .bindMobile(et_mobile.getText().toString(), et_code.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBound, throwable -> ToastUtils.INSTANCE.showToast(R.string.request_failed));
    }
}
