/*
 * Shows one list, loaded from AccountApi.getRankingList into a RankingListAdapter, in a
 * RecyclerView inside a SmartRefreshLayout. onCreateView sets up the list and adapter, then calls
 * fetchData, which goes to getRankingList. The request executes on an IO thread, and the response
 * is handled on the main thread, where its list replaces the adapter's data. Because the request
 * arguments are constant, each fetch reloads the same list rather than a further page.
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
import com.zenlalor.model.RankingResponseBean;
import com.zenlalor.selected.adapter.RankingListAdapter;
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

public class IncomeTotalFragment extends LazyLoadFragment {
    private static final String TAG = "WalletCoinFragment";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RankingListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new RankingListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);  //初始化
        // The refresh listener starts the same request again and clears the no-more-data flag
        // straight away, before the reply arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        // Refresh and load-more are both disabled here; the first load comes only from the direct
        // fetchData call below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });


        // The fetch begins before the view is returned, but its result is handled later on the
        // main thread, once the adapter is attached.
        fetchData();   //开始获取第一页的内容数据
        return view;
    }

    @Override
    public void fetchData() {
        getRankingList();
    }

    private void getRankingList() {
        // Fetches the ranking list with a fixed page 1 and 10 items.
        Observable<CommonResponse<RankingResponseBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).getRankingList(1, 1, 10);
        // subscribeOn keeps the network call off the main thread, and observeOn runs both
        // callbacks on it, so the adapter can be updated.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<RankingResponseBean>>() {
            @Override
            public void accept(CommonResponse<RankingResponseBean> responseList) throws Exception {
                // When the response and its data are non-null, setDataList replaces the list
                // instead of appending. Otherwise the list stays as it was, with no message.
                if (responseList != null && responseList.getData() != null) {
                    adapter.setDataList(responseList.getData().list);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request shows one fixed toast and keeps whatever the list already
                // showed.
                ToastUtils.INSTANCE.showToast("-2131624161");
            }
        });
    }
}
