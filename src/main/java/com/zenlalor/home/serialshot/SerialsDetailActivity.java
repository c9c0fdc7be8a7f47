/*
 * Shows one series: a header with its details, a paged list of its videos, and a bottom bar for
 * subscribing or renewing. On start it reads the series id from the intent and starts two
 * independent requests. One gets the price info, kept in mPirceInfo for checkout; the other is
 * fetchData, which loads the header and then the first page. Pull-to-refresh repeats fetchData,
 * while load-more calls only fetchListData with the saved nextId cursor. Network calls run on the
 * IO scheduler and results arrive on the main thread, so adapter and view updates happen there.
 */
package com.zenlalor.home.serialshot;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.PurchaseApi;
import com.zenlalor.api.SerialsApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.PriceBean;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.PriceUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SerialsDetailActivity extends BaseActivity {
    private BottomNavigationView bottom_nav;
    private TextView subscribe;
    private RecyclerView recyclerView;
    private SerialsDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private int serialsId;
    /**
     * Filled by requestSerialsPrice and null until that response arrives. It is passed as-is to
     * checkout when the bottom bar is tapped.
     */
    private SubscribeInfo mPirceInfo;//for checkout
    /**
     * Page size sent with every list request.
     */
    private final int PAGE_ITEM_SIZE = 10;
    /**
     * Cursor taken from the last non-empty list response. Load-more sends it to get the following
     * page, and 0 means the server reported no further page.
     */
    private int nextId = 0;//通过加载返回接口获得

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_serials_detail_activity);
        showBackIcon();

        bottom_nav = findViewById(R.id.bottom_nav);
        subscribe = findViewById(R.id.subscribe);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SerialsDetailAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh_layout);

        Intent intent = getIntent();
        // Without an intent nothing is loaded here, but the listeners below are still attached,
        // and they would request with serialsId at its default of 0.
        if(intent != null) {
            // Falls back to -1 when the intent carries no id; the requests below are still made
            // with that value.
            serialsId = intent.getIntExtra("key_item_id", -1);
            setTitle(intent.getStringExtra("key_name"));
            requestSerialsPrice(serialsId);
            fetchData(serialsId, refreshLayout, false);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshlayout) {
                // A refresh reloads both the header and the first page. resetNoMoreData re-enables
                // load-more after an earlier end of list.
                fetchData(serialsId, refreshlayout, false);
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NotNull RefreshLayout refreshlayout) {
                // Load-more fetches only the next list page; the header is not reloaded.
                fetchListData(serialsId, refreshlayout, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1000 reloads the price, the header and the bottom bar, so they show
        // the new subscription after checkout returns. Other results are ignored.
        if(resultCode == 1000) {
            requestSerialsPrice(serialsId);
            fetchData(serialsId, refreshLayout, false);
        }
    }

    /**
     * 设置底部按钮位置和事件等信息
     */
    private void initBottomNav(CommonItemBean data){
        if (data == null) {
            return;
        }

        // A subscribe time later than the current time counts as an active subscription, so the
        // button offers renewal. Missing link data or a past time falls through to the price
        // check.
        if(data.getLink() != null && data.getLink().getSubscribe() > TimeUtils.getCurrentTime()){
            //已经订阅，为续费
            subscribe.setText("立即续费");

            //显示底部banner
            bottom_nav.setVisibility(View.VISIBLE);
        }else{
            //未订阅
            if(!PriceUtils.isFree(data.getPrice())){
                // A price that is not free is shown formatted, followed by the coin label.
                subscribe.setText(PriceUtils.formatPrice(data.getPrice()) + "仟仟币 订阅");
            }else{
                //免费订阅
                subscribe.setText("免费订阅");
            }
        }
        // The bar is made visible in every branch, including the subscribed one, once header data
        // has arrived.
        bottom_nav.setVisibility(View.VISIBLE);
        bottom_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user goes to checkout with the latest price info and the series
                // cover, name and description; there is no single video, so the video id is -1.
                if(UserManager.isLogined()){
                    JumpUtils.jumpToCheckout(SerialsDetailActivity.this, mPirceInfo,
                            data.getCover(), data.getName(), data.getDesc(), -1);
                }else{
                    // Otherwise the phone login flow starts and checkout is not opened.
                    UserManager.phoneLogin(view.getContext());
                }
            }
        });
    }

    /**
     * isMore is passed through to fetchListData unchanged; every caller in this class passes
     * false.
     */
    private void fetchData(int id, final RefreshLayout refreshlayout, final boolean isMore) {
        Observable<CommonResponse<CommonItemBean>> observable_info;
        observable_info = RetrofitManager.getRetrofit().create(SerialsApi.class).getSerialsDetailInfo(id);

        // Errors from the header request are only printed, and the header and bottom bar keep
        // their previous state.
        observable_info.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonResponse<CommonItemBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            CommonItemBean data = response.getData();
                            adapter.setHeaderData(data);
                            initBottomNav(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        //刷新列表数据
        fetchListData(id, refreshlayout, isMore);
    }

    private void fetchListData(int id, final RefreshLayout refreshlayout, final boolean isMore) {
        Observable<CommonListResponse<CommonItemBean>> observable;
        // A null cursor asks for the first page; load-more sends the nextId saved from the
        // previous response.
        if(!isMore) {
            observable = RetrofitManager.getRetrofit().create(SerialsApi.class).getSerialsVideos(id, PAGE_ITEM_SIZE, null);
        }else{
            observable = RetrofitManager.getRetrofit().create(SerialsApi.class).getSerialsVideos(id, PAGE_ITEM_SIZE, nextId);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            // For example, if the first page returns next = 42, the next load-more
                            // asks from 42. Once a page returns next = 0, the layout is marked as
                            // having no more data.
                            nextId = response.getNext();
                            if(isMore) {
                                adapter.append(response.getData());
                                if(nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                }else{
                                    refreshlayout.finishLoadmore(true);
                                }
                            }else {
                                // A refresh replaces the whole list with the first page instead of
                                // appending to it.
                                adapter.setDataList(response.getData());
                                refreshlayout.finishRefresh(true);
                                // A first page with next 0 is the whole list.
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        }else{
                            // If the page is empty or missing and nextId is 0, a refresh empties the
                            // rows, the pending refresh is finished and load-more is ended as having no more data in either
                            // mode. Otherwise the pending refresh or load-more is finished as
                            // failed.
                            if(nextId == 0) {
                                if(!isMore) adapter.setDataList(new ArrayList<CommonItemBean>());
                                refreshlayout.finishRefresh(true);
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            }else{
                                if(isMore) {
                                    refreshlayout.finishLoadmore(false);
                                }else{
                                    refreshlayout.finishRefresh(false);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The pending gesture is closed as failed so its spinner stops. nextId is
                        // left unchanged, so a retry asks for the same page.
                        if(isMore) {
                            refreshlayout.finishLoadmore(false);
                        }else{
                            refreshlayout.finishRefresh(false);
                        }
                    }
                });
    }

    /**
     * 获取购买价格信息
     */
    private void requestSerialsPrice(int id){
        Observable<CommonResponse<SubscribeInfo>> observable
                = RetrofitManager.getRetrofit().create(PurchaseApi.class).getSerialsPrice(id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<SubscribeInfo>>() {
                    @Override
                    public void accept(CommonResponse<SubscribeInfo> response) throws Exception {
                        // A response with data replaces the stored price info.
                        if (response!=null && response.getData() != null) {
                            mPirceInfo = response.getData();
                        }else if ("free-serials".equals(response.getMessage())){
                            //免费
                            mPirceInfo = new SubscribeInfo();

                            PriceBean price = new PriceBean();
                            price.setSingle(null);
                            price.setMonth("0");
                            price.setQuarter("0");
                            price.setYear("0");
                            mPirceInfo.setPrice(price);

                            mPirceInfo.setId(id);
                            mPirceInfo.setType("serials");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page to the analytics agent on resume, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
