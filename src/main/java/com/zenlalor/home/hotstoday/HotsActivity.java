/*
 * Displays a paged list of hot items fetched with VideoApi.getHot, with pull-to-refresh and
 * load-more handled by a SmartRefreshLayout. fetchData runs each request on an IO thread and
 * delivers the result on the main thread. It then either replaces or appends the adapter data and
 * tells the layout how the refresh or load finished. The cursor nextId, copied from each non-empty
 * response's next field, is the only state carried between loads: a refresh ignores it and
 * load-more sends it. Analytics page sessions are opened in onResume and closed in onPause.
 */
package com.zenlalor.home.hotstoday;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenlalor.R;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.util.RetrofitManager;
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

import org.jetbrains.annotations.Nullable;

public class HotsActivity extends BaseActivity {

    /**
     * Number of items requested per page, for both refresh and load-more.
     */
    private static final int PAGE_ITEM_SIZE = 10;

    /**
     * Cursor for the next page. A value of 0 means no cursor is known; after any page, that
     * marks the end of the list.
     */
    private int nextId = 0;
    private RecyclerView recyclerView;
    private HotsAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hots);
        showBackIcon();
        setTitle(R.string.today_hots);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HotsAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData(refreshlayout, false);
                // Clears any earlier no-more-data state so load-more works again after a refresh.
                // It runs right after the request starts, before the result arrives.
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData(refreshlayout, true);
            }
        });

        fetchData(refreshLayout, false);
    }

    /**
     * isMore chooses between a first-page request and a next-page request; refreshlayout is the
     * layout told when that request ends.
     */
    private void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {
        Observable<CommonListResponse<CommonItemBean>> observable;
        if (!isMore) { // 首次加载, offset = null
            observable = RetrofitManager.getRetrofit().create(VideoApi.class).getHot(PAGE_ITEM_SIZE, null);
        } else {
            // For example, if the previous page returned next=37, this call is getHot(10, 37).
            observable = RetrofitManager.getRetrofit().create(VideoApi.class).getHot(PAGE_ITEM_SIZE, nextId);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                        if (responseList == null ||
                                responseList.getData() == null ||
                                responseList.getData().size() <= 0) {
                            // With no cursor yet (nextId 0), a refresh empties the rows, the pending
                            // refresh is finished and an empty result from either refresh or
                            // load-more is reported as end of data. Otherwise the pending load-more or refresh is finished as failed.
                            if (nextId == 0) {
                                if (!isMore) adapter.setDataList(new ArrayList<CommonItemBean>());
                                refreshlayout.finishRefresh(true);
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            } else if (isMore) {
                                refreshlayout.finishLoadmore(false);
                            } else {
                                refreshlayout.finishRefresh(false);
                            }
                            return;
                        }

                        // The cursor is updated before the branch below, so a load-more page whose
                        // next is 0 stops further loading.
                        nextId = responseList.getNext();
                        if (isMore) {
                            adapter.append(responseList.getData());
                            if (nextId == 0) {
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            } else {
                                refreshlayout.finishLoadmore(true);
                            }
                        } else {
                            // Empty results never reach this call because of the check above, so
                            // setDataList always replaces the rows here.
                            adapter.setDataList(responseList.getData());
                            refreshlayout.finishRefresh(true);
                            // A first page with next 0 is the whole list.
                            if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any request error finishes whichever action started it as unsuccessful
                        // and leaves nextId and the adapter data unchanged.
                        throwable.printStackTrace();
                        if (isMore) {
                            refreshlayout.finishLoadmore(false);
                        } else {
                            refreshlayout.finishRefresh(false);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library records the span while this
        // activity is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
