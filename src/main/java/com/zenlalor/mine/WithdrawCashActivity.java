/*
 * Loads the withdrawal amounts and the wallet balance, lets the user pick a payout method, and
 * submits a withdrawal. initViews binds views, sets up a three-column grid of amounts, wires the
 * withdraw button and calls fetchData, which requests the rule list and the wallet detail
 * independently. The rule callback stores mRuleList and gives it to WithdrawRuleListAdapter. The
 * withdraw tap indexes that list with the adapter's selected position and sends the amount with
 * mMethod. Result code 0 shows a success toast; codes 101, 102 and 103 open binding dialogs that
 * receive the same method and amount.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.WalletBean;
import com.zenlalor.model.WithdrawRuleBean;
import com.zenlalor.model.WithdrawRuleResponseBean;
import com.zenlalor.selected.adapter.WithdrawRuleListAdapter;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.ui.BindAliPayFragment;
import com.zenlalor.video.ui.BindMobileFragment;
import com.zenlalor.video.ui.BindWeChatFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    TextView tv_remaining_sum;
    private TextView tv_withdraw_cash;
    private WithdrawRuleListAdapter mAdapter;
    /**
     * Stays null until getRuleList succeeds; the withdraw tap indexes it with the adapter's
     * selected position.
     */
    private List<WithdrawRuleBean> mRuleList;
    private LinearLayout ll_we_chat;
    private LinearLayout ll_ali_pay;
    private ImageView iv_ali_checked;
    private ImageView iv_checked_we_chat;
    /**
     * Starts as "ALIPAY" and is switched between "WECHAT" and "ALIPAY" by the two method rows. It
     * is sent to the server as is, and the initial check-mark state comes from the layout.
     */
    private String mMethod = "ALIPAY";
    private TextView tv_mall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        setTitle(R.string.withdraw);
        showBackIcon();
        initViews();
    }


    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tv_remaining_sum = (TextView) findViewById(R.id.tv_remaining_sum);
        tv_withdraw_cash = (TextView) findViewById(R.id.tv_withdraw_cash);
        tv_mall = (TextView) findViewById(R.id.tv_mall);
        tv_mall.setOnClickListener(this);
        ll_we_chat = (LinearLayout) findViewById(R.id.ll_we_chat);
        ll_ali_pay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        iv_ali_checked = (ImageView) findViewById(R.id.iv_ali_checked);
        iv_checked_we_chat = (ImageView) findViewById(R.id.iv_checked_we_chat);

        // Three columns, laid out vertically, one cell per withdrawal rule.
        GridLayoutManager layoutManage = new GridLayoutManager(this, 3);
        layoutManage.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManage);
        mAdapter = new WithdrawRuleListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // The withdraw button has its own listener rather than going through onClick.
        tv_withdraw_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rules may not have loaded yet
                if (mRuleList == null || mRuleList.isEmpty()) {
                    return;
                }
                // The adapter's selected position indexes the same list that was handed to it. For
                // example, with three rules and position 1 selected, rule 1's money is sent with
                // the current mMethod.
                applyWithdraw(mMethod, mRuleList.get(mAdapter.getSelectorPosition()).getMoney());

            }
        });
        // Requests start before the method rows get their listeners; callbacks arrive later on the
        // main thread, so this order has no effect on them.
        fetchData();
        ll_we_chat.setOnClickListener(this);
        ll_ali_pay.setOnClickListener(this);
    }

    private void fetchData() {
        getRuleList();
        getWalletDetail();
    }

    @SuppressLint("CheckResult")
    private void getRuleList() {
        // The rule list comes from ConfigApi, while the wallet detail below comes from AccountApi.
        Observable<CommonResponse<WithdrawRuleResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).getWithdrawRuleList();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WithdrawRuleResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<WithdrawRuleResponseBean> responseList) throws Exception {
                        if (responseList == null || responseList.getData() == null) {
                            return;
                        }
                        // The same list reference is stored and given to the adapter, so adapter
                        // positions match indexes into mRuleList.
                        mRuleList = responseList.getData().ruleList;
                        mAdapter.setDataList(mRuleList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every failure handler in this activity shows this same fixed text.
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void applyWithdraw(String method, int money) {
        // The method string and integer amount are passed to ConfigApi.applyWithdraw exactly as
        // received.
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).applyWithdraw(method, money);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        // Code 0 means success, and codes 101, 102 and 103 each open a different
                        // binding dialog. Any other code shows the server's message.
                        if (response.getCode() == 0) {
                            ToastUtils.INSTANCE.showToast("提现成功");
                        } else if (response.getCode() == 101) {
                            // The dialog gets the method and amount that were submitted.
                            BindMobileFragment bindMobileFragment = BindMobileFragment.getInstance(method, money);
                            bindMobileFragment.show(getSupportFragmentManager(), "BindMobileFragment");

                        } else if (response.getCode() == 102) {
                            BindWeChatFragment bindWeChatFragment = BindWeChatFragment.getInstance(method, money);
                            bindWeChatFragment.show(getSupportFragmentManager(), "BindWeChatFragment");
                        } else if (response.getCode() == 103) {
                            BindAliPayFragment bindAliPayFragment = BindAliPayFragment.getInstance(method, money);
                            bindAliPayFragment.show(getSupportFragmentManager(), "BindAliPayFragment");
                        } else {
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getWalletDetail() {
        Observable<CommonResponse<WalletBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).queryWalletDetail();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletBean> responseList) throws Exception {
                        // A null response or null data returns early and the balance text is not
                        // changed.
                        if (responseList == null || responseList.getData() == null) {
                            return;
                        }
                        WalletBean bean = responseList.getData();
                        int money = bean.getMoney();
                        // The value is divided as a float, so 1234 shows as "12.34" and 500 shows
                        // as "5.0".
                        float fMoney = (float) money / 100;
                        tv_remaining_sum.setText(String.valueOf(fMoney));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }


    /**
     * Unlike the other screens here, no MobclickAgent calls are made on resume or pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_we_chat:
                // Selecting a method also swaps the two check icons so that exactly one is
                // visible.
                mMethod = "WECHAT";
                iv_ali_checked.setVisibility(View.GONE);
                iv_checked_we_chat.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_ali_pay:
                iv_ali_checked.setVisibility(View.VISIBLE);
                iv_checked_we_chat.setVisibility(View.GONE);
                mMethod = "ALIPAY";

                break;
            case R.id.tv_mall:
                // This row only shows a string-resource toast and starts no action.
                ToastUtils.INSTANCE.showToast(getResources().getString(R.string.str_function_is_not_open));
                break;


        }

    }
}
