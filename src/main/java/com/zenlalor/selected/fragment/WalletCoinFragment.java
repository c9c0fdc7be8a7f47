/*
 * Shows the wallet entries for asset id 1 as a vertical list. onCreateView inflates the shared
 * list layout, attaches a WalletCoinListAdapter to the RecyclerView, sets up the
 * SmartRefreshLayout and then calls fetchData once. fetchData hands off to getWalletCoinList. That
 * method builds an AccountApi from the Retrofit instance in RetrofitManager, runs the request on
 * the io scheduler and delivers the result on the main thread. There, the adapter field assigned
 * in onCreateView receives the list. A failed request shows a toast and leaves the list as it was.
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
import com.zenlalor.model.WalletCoinResponseBean;
import com.zenlalor.selected.adapter.WalletCoinListAdapter;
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

public class WalletCoinFragment extends LazyLoadFragment {
    private static final String TAG = "WalletCoinFragment";
    private RecyclerView recyclerView;
    private WalletCoinListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 获取RecyclerView的布局文件
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        // 初始化数据
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The fixed-size hint tells RecyclerView that adapter changes cannot change its own size,
        // so item updates do not force a layout of the parent.
        recyclerView.setHasFixedSize(true);
        // 初始化Adapter数据
        adapter = new WalletCoinListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // 初始化刷新组件
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Each handler fetches again and then clears the no-more-data state so the footer can load
        // later. Neither runs from a gesture while the next two lines keep refresh and load-more
        // switched off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();// 恢复上拉状态
            }
        });
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        // The first fetch must come after adapter is assigned, because the success callback writes
        // into that field.
        fetchData();
        return view;
    }

    @Override
    public void fetchData() {
        getWalletCoinList();
    }

    /**
     * 获取钱包列表
     */
    private void getWalletCoinList() {
        AccountApi accountApi = RetrofitManager.getRetrofit().create(AccountApi.class);
        // The query is constant: asset 1, page 1, 10 items. Every call, whichever handler triggers
        // it, asks for the same first page.
        int assetId = 1;
        int page = 1;
        int pageSize = 10;
        Observable<CommonResponse<WalletCoinResponseBean>> observable =  accountApi.getWalletCoinList(assetId, page, pageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletCoinResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletCoinResponseBean> responseList) throws Exception {
                        // A null response or null data skips the update and keeps the current
                        // rows. Otherwise the list field of the data is passed to the adapter.
                        if (responseList != null && responseList.getData() != null) {
                            adapter.setDataList(responseList.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error the observable signals ends here. Only a fixed toast is
                        // shown, and the adapter is not touched.
                        ToastUtils.INSTANCE.showToast("-2131624161");
                    }
                });
    }
}
