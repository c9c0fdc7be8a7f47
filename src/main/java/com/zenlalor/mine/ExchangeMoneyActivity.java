/*
 * Lets the user turn a whole number typed into the input field into an exchange request, and shows
 * the current wallet balance. onCreate binds the views and then loads the wallet. As the user
 * types, the text watcher previews the coin figure at 2000 per unit. The exchange button sends the
 * typed amount multiplied by 100, and a successful reply reloads the wallet and clears the input.
 * Both requests run on the io scheduler and deliver their results on the main thread, so the view
 * fields are only written there.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.WalletBean;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.ui.RedPaperRuleFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * 兑换零钱
 */
public class ExchangeMoneyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_current_money, tv_exchange_rate, tv_exchange;
    private TextView tv_can_get_gold_coin;
    private EditText et_input_money;
    /**
     * Wallet payload stored by getWalletDetail. It is overwritten by every reply, before that
     * reply's code is checked.
     */
    private WalletBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_money);
        setTitle(R.string.exchange);
        showBackIcon();
        // initView must run before fetchData, because the wallet callback writes into
        // tv_current_money and tv_exchange_rate.
        initView();
        fetchData();
    }


    private void showRewardDialog() {
        RedPaperRuleFragment dialogFragment = new RedPaperRuleFragment();
        dialogFragment.show(getSupportFragmentManager(), "share");
    }

    private void initView() {
        tv_current_money = (TextView) findViewById(R.id.tv_current_money);
        tv_exchange_rate = (TextView) findViewById(R.id.tv_exchange_rate);
        et_input_money = (EditText) findViewById(R.id.et_input_money);
        tv_can_get_gold_coin = (TextView) findViewById(R.id.tv_can_get_gold_coin);
        tv_exchange = findViewById(R.id.tv_exchange);
        tv_exchange.setOnClickListener(this);

        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // The label is only rewritten when the field holds text, so clearing the field
                // leaves the last preview showing. For example, typing 3 shows 6000金币. The layout
                // keeps the field to six digits, so the number and its coins fit an int.
                if (s.length() > 0) {
                    int money = Integer.valueOf(s.toString());
                    int goldcoin = money * 2000;
                    tv_can_get_gold_coin.setText(String.valueOf(goldcoin) + "金币");
                }

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    private void fetchData() {
        getWalletDetail();
    }



    /**
     * amount is already scaled by onClick, so a typed 5 arrives here as 500. A reply counts as
     * success only when it carries non-null data and code 0; any other reply is ignored without a
     * message.
     */
    @SuppressLint("CheckResult")
    private void exchange(int amount) {
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit()
                .create(AccountApi.class)
                .exchange(amount);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse responseList) throws Exception {
                        if (responseList != null && responseList.getData() != null) {
                            if (responseList.getCode() == 0) {
                                ToastUtils.INSTANCE.showToast("兑换成功");
                                //兑换成功，重新拉取用户钱包数据
                                getWalletDetail();
                                et_input_money.setText("");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    /**
     * Loads the wallet and, when the reply has data and code 0, shows money divided by 100 with 元,
     * so 1234 becomes "12.34元" and 1230 becomes "12.3元". Errors are swallowed, so the old labels
     * stay.
     */
    @SuppressLint("CheckResult")
    private void getWalletDetail() {
        Observable<CommonResponse<WalletBean>> observable = RetrofitManager.getRetrofit()
                .create(AccountApi.class)
                .queryWalletDetail();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletBean> responseList) throws Exception {
                        mBean = responseList.getData();
                        if (responseList != null && responseList.getData() != null) {
                            WalletBean walletBean = responseList.getData();
                            if (responseList.getCode() == 0) {
                                tv_current_money.setText(Double.valueOf(walletBean.getMoney()) / 100 + "元");
                                tv_exchange_rate.setText("汇率：2000金币=1元");
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The MobclickAgent calls are paired: onResume starts and onPause ends this page's analytics
     * interval.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // An empty field does nothing. Otherwise the whole number typed is scaled by 100 before
        // sending, so 5 is sent as 500.
        if (v.getId() == R.id.tv_exchange) {
            String input = et_input_money.getText().toString();
            if (input.length() > 0) {
                int amount = Integer.valueOf(input);
                exchange(amount * 100);
            }
        }
    }
}
