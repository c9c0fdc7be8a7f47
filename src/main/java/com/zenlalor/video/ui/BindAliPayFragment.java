package com.zenlalor.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shown by WithdrawCashActivity on code 103: binds an Alipay account and real name, then submits
 * the withdrawal again with the method and amount it was given.
 */
public class BindAliPayFragment extends DialogFragment {

    private String mMethod;
    private int mMoney;
    private EditText et_alipay_id;
    private EditText et_real_name;

    public static BindAliPayFragment getInstance(String method, int money) {
        BindAliPayFragment fragment = new BindAliPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putInt("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_alipay, container, false);
        mMethod = getArguments().getString("method");
        mMoney = getArguments().getInt("money");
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

    @SuppressLint("CheckResult")
    private void bindAliPay() {
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .bindAliPay(et_alipay_id.getText().toString(), et_real_name.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        withdraw();
                    } else {
                        ToastUtils.INSTANCE.showToast(response.getMessage());
                    }
                }, throwable -> ToastUtils.INSTANCE.showToast(R.string.request_failed));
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
