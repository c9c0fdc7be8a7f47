/*
 * Shows the wallet summary with two pages, coins and change, plus links to income details,
 * withdrawal, exchange, an earn-coins dialog and a newcomer notice. onCreate reads key_item_id,
 * binds the views and links the TabLayout to the ViewPager. initData then builds the two fragments
 * and their titles, sets the adapter and defers the indicator sizing, and fetchData loads the
 * balances. setIndicator reads TabLayout's private mTabStrip by reflection to give every tab equal
 * weight and fixed side margins. Wallet results arrive on the main thread and are written to the
 * labels only for code 0.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.WalletBean;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.WalletCoinFragment;
import com.zenlalor.selected.fragment.WalletMoneyFragment;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.ShareDialogFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {
    /**
     * Read from the key_item_id extra in onCreate; it defaults to 0 when the extra is absent.
     */
    private int mArticleId = 0;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvMoneyTotal, tv_novice_must_see;
    private TextView tvIncomeList, tv_withdraw_cash, tv_exchange, tv_earn_gold_coin;
    private TextView tvCoinTotal,tvCoinTotalToday,tvExchangeRate;
    /**
     * fragmentList and titleList run in parallel: index 0 is WalletCoinFragment titled 金币, and
     * index 1 is WalletMoneyFragment titled 零钱.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private BasePagerAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTitle(R.string.my_wallet);
        mArticleId = getIntent().getIntExtra("key_item_id", 0);
        showBackIcon();
        initView();
        initData();
        fetchData();
    }

    private void initData() {
        initTabs();
        // initTabs must fill both lists before the adapter is built from them, since the adapter
        // takes the lists as its pages and titles.
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        //设置缓存的页面数量
        viewPager.setOffscreenPageLimit(15);
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_selected_fragment);
        tvMoneyTotal = (TextView) findViewById(R.id.tv_money_total);
        tv_novice_must_see = (TextView) findViewById(R.id.tv_novice_must_see);
        tv_withdraw_cash = (TextView) findViewById(R.id.tv_withdraw_cash);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_earn_gold_coin = findViewById(R.id.tv_earn_gold_coin);
        tvCoinTotal = (TextView) findViewById(R.id.tv_coin_total);
        tvIncomeList = (TextView) findViewById(R.id.tv_income_list);
        tvCoinTotalToday = (TextView) findViewById(R.id.tv_coin_total_today);
        tvExchangeRate = (TextView) findViewById(R.id.tv_exchange_rate);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Linking here, before an adapter exists, lets TabLayout build its tabs once initData sets
        // the adapter on the pager.
        tabLayout.setupWithViewPager(viewPager);

        // 收入明细
        tvIncomeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToIncomeRankActivity(MyWalletActivity.this);
            }
        });

        // 提现
        tv_withdraw_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToWithdrawCashActivity(MyWalletActivity.this);
            }
        });

        // 兑换
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToExchangeMoneyActivity(MyWalletActivity.this);
            }
        });

        // 如何赚取金币
        tv_earn_gold_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "share");
            }
        });

        // 新人必看
        tv_novice_must_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToAgreement(MyWalletActivity.this, "http://api.app.example/v1/page/protocal/user", "新人须知");
            }
        });

    }


    private void fetchData() {
        getWalletDetail();
    }

    private void initTabs() {
        fragmentList.add(new WalletCoinFragment());
        fragmentList.add(new WalletMoneyFragment());
        titleList.add("金币");
        titleList.add("零钱");
        // Posting defers setIndicator until the message queue runs after onCreate. By then,
        // setAdapter in initData has created the tab views that it resizes.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 35, 35);
            }
        });
    }

    /**
     * Converts both dip values to pixels with the system display metrics; for example, 35dip at
     * density 2.0 gives 70px. It then gives every tab view width 0, weight 1 and those side
     * margins, so the tabs share the strip equally. Padding is cleared so that only the margins
     * set the gap.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            // mTabStrip is read by reflection because TabLayout does not expose the LinearLayout
            // that holds its tab views.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            // A TabLayout without that field keeps its own tab sizes.
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }

    /**
     * Money arrives in hundredths, and DecimalFormat "0.00" keeps two decimals, so 1230 becomes
     * "¥12.30". The total and today coin counts are shown as plain numbers. Any other code, null
     * data or a network error leaves the labels unchanged.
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
                        if (responseList != null && responseList.getData() != null) {
                            WalletBean walletBean = responseList.getData();
                            if (responseList.getCode() == 0) {
                                DecimalFormat df = new DecimalFormat("0.00");
                                Double doubleAmount = Double.valueOf(walletBean.getMoney())/100;
                                tvMoneyTotal.setText("¥" + df.format(doubleAmount));
                                tvCoinTotal.setText(""+responseList.getData().getTotalCoin());
                                tvCoinTotalToday.setText(""+responseList.getData().getTodayCoin());
                                tvExchangeRate.setText("汇率：2000金币=1零钱");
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
}
