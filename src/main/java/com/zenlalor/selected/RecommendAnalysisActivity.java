/*
 * Shows a paged list of analysis items loaded with VideoApi.getRecent, fifty per page, inside a
 * pull-to-refresh layout. onCreate sets up the list and the refresh and load-more listeners, then
 * calls fetchData once to load the first page. fetchData sends the request on an IO thread and
 * handles the result on the main thread, where it either replaces or appends the adapter's data.
 * The nextId field is the cursor shared between calls: each non-empty response stores the server's
 * next value, and the following load-more sends it back.
 */
package com.zenlalor.selected;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlalor.R;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.selected.adapter.RecommendAnalysisAdapter;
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

import org.jetbrains.annotations.Nullable;

public class RecommendAnalysisActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecommendAnalysisAdapter adapter;
    private final int PAGE_ITEM_SIZE = 50;
    /**
     * Cursor for the next page, starting at 0 before any response. A value of 0 after a response
     * means the server reported no further page.
     */
    private int nextId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courselist_activity);
        showBackIcon();
        setTitle(R.string.page_best_analyse);

        // The reused course-list layout has a filter icon and text, and this screen hides both.
        findViewById(R.id.filter_icon).setVisibility(View.GONE);
        findViewById(R.id.filter_text).setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new RecommendAnalysisAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData(refreshlayout, false);
                // Clears an earlier no-more-data state so load-more works again after a
                // pull-to-refresh. fetchData is asynchronous, so this runs right after the request
                // starts, not after it completes.
                refreshlayout.resetNoMoreData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData(refreshlayout, true);
            }
        });
        // Loads the first page when the screen opens. It goes through the same refresh path as a
        // user pull, so the same layout indicator is finished when the result arrives.
        fetchData(refreshLayout, false);
    }


    /**
     * 获取数据时参数为onRefresh/onLoadmore中的param即可。
     */
    private void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {
        // A refresh sends a null cursor to get the newest page, and load-more sends nextId.
        // Example: a first response with next 120 sets nextId to 120, so the following load-more
        // calls getRecent(50, 120).
        Observable<CommonListResponse<CommonItemBean>> observable;
        if (!isMore) {
            observable = RetrofitManager.getRetrofit().create(VideoApi.class).getRecent(PAGE_ITEM_SIZE, null);
        } else {
            observable = RetrofitManager.getRetrofit().create(VideoApi.class).getRecent(PAGE_ITEM_SIZE, nextId);
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
            @Override
            public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                // Only a non-empty page updates nextId; a null or empty response leaves the cursor
                // as it was.
                if (responseList != null && responseList.getData() != null && responseList.getData().size() > 0) {
                    nextId = responseList.getNext();
                    if (isMore) {
                        adapter.append(responseList.getData());
                        // A next value of 0 means the server has no page after this one, so the
                        // footer stops triggering further loads.
                        if (nextId == 0) {
                            refreshlayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            refreshlayout.finishLoadmore(true);
                        }
                    } else {
                        adapter.setDataList(responseList.getData());
                        refreshlayout.finishRefresh(true);
                        // A first page that is also the last stops load-more, which would ask for it again.
                        if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                    }
                } else {
                    // An empty result while nextId is 0 is treated as the end of the data (and
                    // ends a refresh). Otherwise the indicator that started the request is closed
                    // as failed.
                    if (nextId == 0) {//数据全部加载完毕
                        if (!isMore) refreshlayout.finishRefresh(true);
                        refreshlayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                    } else {
                        if (isMore) {
                            refreshlayout.finishLoadmore(false);
                        } else {
                            refreshlayout.finishRefresh(false);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Request or parse errors leave the list and nextId unchanged. They only close
                // whichever indicator started the request, so the user can pull again to retry.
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
        // Analytics sessions rely on onResume and onPause being called in pairs that follow the
        // activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
