package com.zenlalor.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the bind dialogs that WithdrawCashActivity shows on a refusal: once the account is
 * bound, the withdrawal is submitted again with the method and amount the dialog was given.
 */
public abstract class BindAccountFragment extends DialogFragment {

    protected String mMethod;
    protected int mMoney;

    static <T extends BindAccountFragment> T withWithdrawal(T fragment, String method, int money) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putInt("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMethod = getArguments().getString("method");
        mMoney = getArguments().getInt("money");
    }

    /** The server's answer to a bind: withdraws when it is bound, else shows why not. */
    protected void onBound(CommonResponse response) {
        if (response.getCode() == 0) {
            withdraw();
        } else {
            ToastUtils.INSTANCE.showToast(response.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    protected void withdraw() {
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
