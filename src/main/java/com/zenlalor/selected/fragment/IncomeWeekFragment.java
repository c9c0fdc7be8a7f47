/*
 * Shows one fixed set of wallet coin entries in a vertical list and fills it as soon as the view
 * is built. onCreateView wires the list and the refresh layout, then calls fetchData, which hands
 * off to getWalletCoinList. That request runs on an IO thread, and its result is delivered on the
 * main thread, where it replaces the adapter's list. Pull-to-refresh and load-more are both turned
 * off, so the call from onCreateView is the normal way data arrives.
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

public class IncomeWeekFragment extends LazyLoadFragment {
    private static final String TAG = "WalletCoinFragment";

    private SmartRefreshLayout refreshLayout;
    private WalletCoinListAdapter adapter;
    private RecyclerView recyclerView;

    public IncomeWeekFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The RecyclerView's own size does not depend on its items, so item changes need not
        // trigger a full relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        adapter = new WalletCoinListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Both gesture listeners rerun the same fixed request, so a refresh or load-more would
        // replace the list with the same data rather than append to it. They stay idle while the
        // gestures are disabled below.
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
        fetchData();
        return view;
    }

    @Override
    public void fetchData() {
        getWalletCoinList();
    }

    //获取钱包币列表
    private void getWalletCoinList() {
        // All three arguments are constants, so every call sends an identical request.
        Observable<CommonResponse<WalletCoinResponseBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).getWalletCoinList(1, 1, 10);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletCoinResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletCoinResponseBean> responseList) throws Exception {
                        // A null response or null data leaves the current list untouched and shows
                        // no message. Otherwise the new list replaces what was shown.
                        if (responseList != null && responseList.getData() != null) {
                            adapter.setDataList(responseList.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any network or parsing failure only shows this toast, and the list keeps
                        // its previous contents.
                        ToastUtils.INSTANCE.showToast("-2131624161");
                    }
                });
    }
}
