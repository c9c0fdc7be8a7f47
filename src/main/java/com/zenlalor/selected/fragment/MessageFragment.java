/*
 * Shows the first page of the message center list, fetched as soon as the view is created.
 * onCreateView sets up the list and the refresh layout, then calls fetchData, which delegates to
 * getMessageList. The request runs on an IO thread, and its result replaces the adapter's list on
 * the main thread. Pull-to-refresh and load-more are disabled and mPageNum never changes, so each
 * request asks for page 1 with size 5.
 */
package com.zenlalor.selected.fragment;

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
import com.zenlalor.model.MessageCenterListResponseBean;
import com.zenlalor.selected.adapter.MessageCenterListAdapter;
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

public class MessageFragment extends LazyLoadFragment {
    private static final String TAG = MessageFragment.class.getSimpleName();

    private SmartRefreshLayout refreshLayout;
    private MessageCenterListAdapter mAdapter;
    private RecyclerView recyclerView;
    private int mPageNum = 1;
    private int mPageSize = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Item changes do not resize the RecyclerView itself, which lets it skip a full relayout.
        recyclerView.setHasFixedSize(true);
        mAdapter = new MessageCenterListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Both listeners call fetchData, which sends the same page-1 request, so a refresh or
        // load-more would replace the list rather than extend it. They stay idle while the
        // gestures are off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setEnableRefresh(false);//禁止下拉刷新
        refreshLayout.setEnableLoadmore(false);//禁止上拉刷新
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        // The first request goes out here, before the view is returned, rather than waiting for a
        // gesture.
        fetchData();
        return view;
    }

    @Override
    public void fetchData() {
        getMessageList();
    }

    //获取消息列表
    private void getMessageList() {
        // The first argument is fixed at 1.
        Observable<CommonResponse<MessageCenterListResponseBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).getMessageList(1, mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MessageCenterListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<MessageCenterListResponseBean> responseList) throws Exception {
                        // A null response or missing data leaves the list as it was and shows
                        // nothing to the user.
                        if (responseList != null && responseList.getData() != null) {
                            // setDataList receives only this response's list, so the previous
                            // items are replaced, not appended to.
                            mAdapter.setDataList(responseList.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures only show this toast. No retry is scheduled, and the list keeps
                        // its contents.
                        ToastUtils.INSTANCE.showToast("-2131624161");
                    }
                });
    }
}
