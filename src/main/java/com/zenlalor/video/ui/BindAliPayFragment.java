/*
 * Collects an Alipay account id and a real name in a dialog and sends them to
 * AccountApi.bindAliPay on a confirm tap. Method and amount ride in the arguments set by
 * withWithdrawal, and the inherited onCreate reads them back, so instances come from getInstance.
 * The bind reply goes to the inherited onBound, which starts the withdrawal on code 0 and
 * otherwise toasts the server's message.
 */
package com.zenlalor.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * Shown by WithdrawCashActivity on code 103: binds an Alipay account and real name, then submits
 * the withdrawal again with the method and amount it was given.
 */
public class BindAliPayFragment extends BindAccountFragment {

    /**
     * Set in onCreateView and read only after a confirm tap, so both are present whenever
     * bindAliPay runs.
     */
    private EditText et_alipay_id;
    private EditText et_real_name;

    public static BindAliPayFragment getInstance(String method, int money) {
        return withWithdrawal(new BindAliPayFragment(), method, money);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_alipay, container, false);
        et_alipay_id = view.findViewById(R.id.et_alipay_id);
        et_real_name = view.findViewById(R.id.et_real_name);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindAliPay();
            }
        });
        return view;
    }

    /**
     * Field texts are sent as typed, empty ones included, with no local check; the server's reply
     * alone decides, through onBound, whether a withdrawal follows.
     */
    @SuppressLint("CheckResult")
    private void bindAliPay() {
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .bindAliPay(et_alipay_id.getText().toString(), et_real_name.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBound, throwable -> ToastUtils.INSTANCE.showToast(R.string.request_failed));
    }
}
