/*
 * Shows the videos of one series as a paged, pull-to-refresh list inside a lazily loaded fragment.
 * onCreateView reads the series id from the arguments and builds the list and refresh layout only
 * once, then reuses the same root view on later calls. A refresh asks for the first page with no
 * cursor and replaces the adapter's rows. A load-more passes the cursor kept in nextId and appends
 * the results. Each non-empty response updates nextId from the server's next value, and a value of
 * 0 is treated as the end of the list.
 */
package com.zenlalor.home.serialshot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.api.SerialsApi;
import com.zenlalor.app.LazyLoadFragment;
import com.zenlalor.home.courselist.CourseListItemAdapter;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoListFragment extends LazyLoadFragment {
    private CourseListItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int id;
    private String title;

    private View rootView;

    /**
     * Number of items requested per page.
     */
    private final int PAGE_ITEM_SIZE = 10;
    /**
     * Paging cursor taken from the last non-empty response. A value of 0 means no cursor is stored
     * yet, or there is no further page.
     */
    private int nextId = 0; // page id

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read on every call so that id and title follow the current arguments. The id falls back
        // to -1 when no series id was supplied.
        id = bundle.getInt("key_item_id", -1);
        title = bundle.getString("key_name");

        // The view hierarchy, adapter and listeners are built only on the first call. Later calls
        // return the same view with its loaded rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_fragment_list, container, false);
            // 初始View
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new SerialsDecoration());
            adapter = new CourseListItemAdapter();
            recyclerView.setAdapter(adapter);

            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // fetchData is asynchronous, so resetNoMoreData runs before the response
                    // arrives. An earlier end-of-list state then stops blocking load-more as soon
                    // as the user refreshes.
                    fetchData(refreshlayout, false);
                    refreshlayout.resetNoMoreData();
                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    fetchData(refreshlayout, true);
                }
            });
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before the framework attaches it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Starts the initial load through the refresh path. It uses refreshLayout, so it must run
     * after onCreateView has assigned it.
     */
    @Override
    public void fetchData() {
        // 首次打开界面时，获取数据
        fetchData(refreshLayout, false);
    }

    public void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {
        Observable<CommonListResponse<CommonItemBean>> observable = null;
        // A refresh sends a null cursor to get the first page. A load-more sends nextId; for
        // example, 37 if the previous page returned next = 37.
        if (!isMore) {
            observable = RetrofitManager.getRetrofit().create(SerialsApi.class).getSerialsVideos(
                    id, PAGE_ITEM_SIZE, null);
        } else {
            observable = RetrofitManager.getRetrofit().create(SerialsApi.class).getSerialsVideos(
                    id, PAGE_ITEM_SIZE, nextId);
        }
        // The request runs on the IO scheduler, and both callbacks run on the main thread, where
        // the adapter and refresh layout may be touched.
        observable .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // When no items come back and no cursor has been stored, a refresh empties
                        // the rows, the pending refresh is finished and the layout is marked as having no more data. Otherwise
                        // the pending load-more or refresh is finished as unsuccessful.
                        if (response == null || response.getData() == null || response.getData().size() <=0) {
                            if (nextId == 0) {
                                if (!isMore) adapter.setData(new ArrayList<CommonItemBean>());
                                refreshlayout.finishRefresh(true);
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            } else {
                                if (isMore) {
                                    refreshlayout.finishLoadmore(false);
                                } else {
                                    refreshlayout.finishRefresh(false);
                                }
                            }
                        } else {
                            // The cursor is stored before branching so the next load-more uses it.
                            // A page that returns next = 0 marks the end of the data.
                            nextId = response.getNext();
                            if (isMore) {
                                adapter.append(response.getData());
                                if (nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    refreshlayout.finishLoadmore(true);
                                }
                            } else {
                                // A refresh replaces the rows instead of appending to them.
                                adapter.setData(response.getData());
                                refreshlayout.finishRefresh(true);
                                // A first page with next 0 is the whole list.
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any request or parsing error finishes the pending refresh or load-more
                        // as failed, and nextId and the rows keep their old values.
                        throwable.printStackTrace();
                        if (isMore) {
                            refreshlayout.finishLoadmore(false);
                        } else {
                            refreshlayout.finishRefresh(false);
                        }
                    }
                });
    }
}
