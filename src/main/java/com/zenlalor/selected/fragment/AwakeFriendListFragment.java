/*
 * Shows one list, loaded from AccountApi.getWalletCoinList, in a RecyclerView inside a
 * SmartRefreshLayout. onCreateView builds the list and its adapter, then calls fetchData, which
 * goes straight to getWalletCoinList. The request runs on an IO thread, and its result comes back
 * on the main thread, where it replaces the adapter's data. Each call sends the same fixed
 * arguments, so every fetch reloads the same data rather than a next page.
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

public class AwakeFriendListFragment extends LazyLoadFragment {

    private static final String TAG = "WalletCoinFragment";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WalletCoinListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new WalletCoinListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);  //初始化
        // The refresh listener restarts the same fetch and then clears the no-more-data flag. The
        // flag is cleared at once, before the asynchronous response arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });

        // Both the pull-to-refresh and the load-more gestures are switched off here. The first
        // load comes only from the direct fetchData call below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });


        // This call starts before the view is returned, but its response is delivered later on the
        // main thread, by which time the adapter is already attached.
        fetchData();   //开始获取第一页的内容数据
        return view;
    }

    @Override
    public void fetchData() {
        getWalletCoinList();
    }

    private void getWalletCoinList() {
        // The arguments are fixed at 1, 1 and 10, so repeated calls ask for the same data.
        Observable<CommonResponse<WalletCoinResponseBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).getWalletCoinList(1, 1, 10);
        // subscribeOn moves the network call off the main thread, and observeOn brings both
        // callbacks back to it, where the adapter can be changed.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<WalletCoinResponseBean>>() {
            @Override
            public void accept(CommonResponse<WalletCoinResponseBean> responseList) throws Exception {
                // A null response or null data leaves the current list untouched and shows
                // nothing. Otherwise setDataList replaces the whole list instead of appending to
                // it.
                if (responseList != null && responseList.getData() != null) {
                    adapter.setDataList(responseList.getData().list);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any request error shows one fixed toast, and the list keeps its previous
                // contents.
                ToastUtils.INSTANCE.showToast("-2131624161");
            }
        });
    }
}
