/*
 * Shows the user's favorite articles as a list that grows page by page, 20 items at a time.
 * onCreateView only wires the list and refresh layout and sends no request, so the first load
 * comes through fetchData, which calls getFavoriteList. Each successful response is appended to
 * the adapter's list and advances mPageNum, so the next call asks for the following page. The
 * refresh listener clears that list and resets the page before fetching, while load-more fetches
 * without resetting.
 */
package com.zenlalor.selected.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.LazyLoadFragment;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.MyFavoriteResponseBean;
import com.zenlalor.selected.adapter.MyFavoriteArticleListAdapter;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * @description: 文章 我的收藏
 */

public class MyFavoriteArticleFragment extends LazyLoadFragment {
    private static final String TAG = "WalletCoinFragment";

    private SmartRefreshLayout refreshLayout;
    private MyFavoriteArticleListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * This is the page requested next: 1 at start, 2 after one successful load, and so on. A
     * refresh puts it back to 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new MyFavoriteArticleListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears and starts again from page 1.
                mPageNum = 1;
                // The list must be emptied before the new request, or page 1 would be appended
                // after the old items and show duplicates.
                mAdapter.getDataList().clear();
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        // With both gestures disabled, the lazy fetchData is the only load, so the list shows
        // page 1 only.
        refreshLayout.setEnableRefresh(false);//禁止下拉刷新
        refreshLayout.setEnableLoadmore(false);//禁止上拉刷新
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        return view;
    }

    @Override
    public void fetchData() {
        getFavoriteList();
    }

    //获取喜爱文章列表
    @SuppressLint("CheckResult")
    private void getFavoriteList() {
        // The first argument is always 1. The page and size come from the fields, for example page
        // 2 with size 20 after one success.
        Observable<CommonResponse<MyFavoriteResponseBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).getFavoriteList(1, mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MyFavoriteResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<MyFavoriteResponseBean> responseList) throws Exception {
                        if (responseList != null && responseList.getData() != null) {
                            // New items are appended to the adapter's current list, which is then
                            // passed back, so earlier pages stay shown.
                            final List<ContentBean> mDataList = mAdapter.getDataList();
                            mDataList.addAll(responseList.getData().list);
                            mAdapter.setDataList(mDataList);
                            // The same success path serves refresh and load-more, so it closes
                            // both indicators.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            // The page advances only on success, so a failed request is retried
                            // with the same page next time.
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only this toast appears, and mPageNum and the list stay as
                        // they were.
                        ToastUtils.INSTANCE.showToast("-2131624161");
                    }
                });
    }
}
