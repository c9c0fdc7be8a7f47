/*
 * Shows the hot series list in the shared course-list layout, with its filter controls hidden. The
 * first page of 50 is fetched in onCreate and again on each pull-to-refresh, and the result
 * replaces the adapter's list. A load-more listener that pages with the nextId cursor is attached,
 * while load-more is switched off on the layout at setup. Requests run on the IO scheduler and
 * their results are handled on the main thread.
 */
package com.zenlalor.home.serialshot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlalor.R;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ViewUtils;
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

public class SerialsHotListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SerialsHotListItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page size requested on every call.
     */
    private final int PAGE_ITEM_SIZE = 50;
    /**
     * Cursor from the last non-empty response; 0 means there is no further page.
     */
    private int nextId = 0;//通过加载返回接口获得

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courselist_activity);
        showBackIcon();
        setTitle(R.string.page_hot_programs);
        // The shared layout has filter controls that this screen does not use.
        findViewById(R.id.filter_icon).setVisibility(View.GONE);
        findViewById(R.id.filter_text).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());

        adapter = new SerialsHotListItemAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshlayout) {
                fetchData(refreshlayout, false);
                // Clears any no-more-data state so load-more can run again after a refresh.
                refreshlayout.resetNoMoreData();
            }
        });

        // Load-more is disabled on the layout here, before its listener is attached.
        refreshLayout.setEnableLoadmore(false);

        //添加底部加载事件
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(final @NotNull RefreshLayout refreshlayout) {
                fetchData(refreshlayout, true);
            }
        });
        // Initial load, started after the listeners are set. It takes the same path as a
        // pull-to-refresh.
        fetchData(refreshLayout, false);
    }

    private void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {
        Observable<CommonListResponse<CommonItemBean>> observable;
        if(!isMore) {
            // With no cursor, the first page is requested.
            observable = RetrofitManager.getRetrofit().create(VideoApi.class).getSerialsHot(PAGE_ITEM_SIZE, null);
        }else{
            observable = RetrofitManager.getRetrofit().create(VideoApi.class).getSerialsHot(PAGE_ITEM_SIZE, nextId);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                        if (responseList != null && responseList.getData() != null && responseList.getData().size() > 0) {
                            // nextId is updated only from non-empty pages; for example, a page
                            // with next = 17 makes the next load-more start at 17.
                            nextId = responseList.getNext();
                            if(isMore) {
                                adapter.append(responseList.getData());
                                if(nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                }else{
                                    refreshlayout.finishLoadmore(true);
                                }
                            }else {
                                // A first-page result replaces the list, so a refresh drops any
                                // pages appended before.
                                adapter.setDataList(responseList.getData());
                                refreshlayout.finishRefresh(true);
                            }
                        }else{
                            // If the page is empty and nextId is 0, a refresh empties the rows, the
                            // pending refresh is finished and no more data is marked in either mode; otherwise the pending
                            // action finishes as failed.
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
                        // The pending refresh or load-more is closed as failed so the indicator
                        // stops, and nextId keeps its last value.
                        if(isMore) {
                            refreshlayout.finishLoadmore(false);
                        }else{
                            refreshlayout.finishRefresh(false);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking for analytics, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
