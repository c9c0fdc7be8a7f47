/*
 * Lists the user's sent comments. onCreateView inflates the shared list layout, attaches a
 * MyCommentListAdapter and sets up a SmartRefreshLayout whose refresh and load-more listeners both
 * run the same request, though both gestures are turned off. fetchData requests page mPageNum of
 * size mPageSize from the account API on an io thread, then gives the returned list to the adapter
 * on the main thread.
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
import com.zenlalor.model.MyFavoriteResponseBean;
import com.zenlalor.selected.adapter.MyCommentListAdapter;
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

/**
 * 我发布的评论下拉列表框
 */
public class SendCommentFragment extends LazyLoadFragment {

    private static final String TAG = "WalletCoinFragment";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page number and page size sent with each request; nothing in this class changes them.
     */
    private int mPageNum = 1;
    private int mPageSize = 5;
    private MyCommentListAdapter mAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Lets the RecyclerView skip resizing itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        mAdapter = new MyCommentListAdapter(this.getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getSendCommentList();
                // Runs right after the request starts, not after it completes, so the no-more-data
                // state is cleared before any result arrives.
                refreshlayout.resetNoMoreData();
            }
        });
        // With both gestures disabled, the list loads only through fetchData.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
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
        getSendCommentList();
    }

    @SuppressLint("CheckResult")
    private void getSendCommentList() {
        Observable<CommonResponse<MyFavoriteResponseBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).getSendCommentList(mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MyFavoriteResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<MyFavoriteResponseBean> responseList) throws Exception {
                        // A null response or null data leaves the adapter's current list
                        // unchanged.
                        if (responseList != null && responseList.getData() != null) {
                            mAdapter.setDataList(responseList.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only a toast appears; the list and the refresh layout state
                        // are not touched.
                        ToastUtils.INSTANCE.showToast("-2131624161");
                    }
                });
    }
}
