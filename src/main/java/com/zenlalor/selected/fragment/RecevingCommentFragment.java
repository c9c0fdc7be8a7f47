/*
 * Loads a list through AccountApi.getRecvCommentList, 20 items per request, and shows it with
 * MyCommentListAdapter. Refresh and load-more listeners are attached, but both gestures are turned
 * off, so the list normally loads once, from onCreateView. Every request asks for page 1 because
 * mPageNum is never changed, and each response replaces the adapter's data rather than adding to
 * it.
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

/** 我的评论 我的/收 */
public class RecevingCommentFragment extends LazyLoadFragment{

	private static final String TAG = "WalletCoinFragment" ;

	/**
	 * Never changed, so each request asks for page 1.
	 */
	private int mPageNum = 1;
	/**
	 * Page size sent with every request.
	 */
	private int mPageSize = 20;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private MyCommentListAdapter mAdapter;
	
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);

        mAdapter = new MyCommentListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Attached though refresh is disabled below; if enabled it would reload the same page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            	fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        // Both gestures are turned off, so the listeners do not run from a user pull and nothing
        // here finishes the indicators.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
        		fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        
        // The only load in normal use, made when the view is created.
        fetchData();
        return view;
    }
    
	@Override
	public void fetchData() {
		// Single entry point for loading; called from onCreateView and from both listeners.
		getReceivedCommentList();
	}

	@SuppressLint("CheckResult")
	private void getReceivedCommentList() {
		// Only page and size are sent, with no type argument; the response is read as
		// MyFavoriteResponseBean, whose list goes to the adapter.
		Observable<CommonResponse<MyFavoriteResponseBean>> observable = RetrofitManager.getRetrofit().create(AccountApi.class).getRecvCommentList(mPageNum, mPageSize);
		 // The call runs on the IO scheduler and the result is handled on the main thread, where
		 // the adapter may be updated.
		 observable.subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Consumer<CommonResponse<MyFavoriteResponseBean>>() {
             @Override
             public void accept(CommonResponse<MyFavoriteResponseBean> responseList) throws Exception {
                // Without data the current list is left unchanged and no message is shown.
                if (responseList != null && responseList.getData() != null) {
                	// Replaces the adapter's whole list with the response list instead of
                	// appending.
                	mAdapter.setDataList(responseList.getData().list);
                }
             }
         }, new Consumer<Throwable>() {
             @Override
             public void accept(Throwable throwable) throws Exception {
                 // A failed request only shows a toast; the list keeps its current items.
                 ToastUtils.INSTANCE.showToast("-2131624161");
             }
         });
	}
}
