/*
 * Lists content for one channel from VideoApi, ten items per page, with pull-to-refresh and
 * load-more. The channel has to be set through setChannelId before loading, otherwise 0 is sent.
 * onCreateView only builds the views and wires the gestures; requests go through the fetchData
 * override, which the refresh and load-more listeners also call. getContentList appends each
 * returned page to the adapter and advances mPageNum only on a successful response.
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
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.LazyLoadFragment;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.ContentListResponseBean;
import com.zenlalor.selected.adapter.NewsAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends LazyLoadFragment{

	private static final String TAG = "NewsFragment";
	/**
	 * Channel sent with every request: 0 until setChannelId is called, and a new value applies
	 * from the next request without clearing items already shown.
	 */
	private int mChannelId = 0;
	/**
	 * Next page to request; starts at 1, set back to 1 by refresh, raised after each successful
	 * response.
	 */
	private int mPageNum = 1;
	private int mPageSize = 10;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private NewsAdapter adapter;
	
	/**
	 * Must be called before the first fetch so the initial page comes from the intended channel.
	 */
	public void setChannelId(int channelId){
		this.mChannelId = channelId;
	}
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);

        adapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            	// Refresh starts over at page 1 and gives the adapter a new empty list, so the
            	// reloaded first page is not appended to the old items.
            	mPageNum = 1;
            	adapter.setDataList(new ArrayList<ContentBean>());
            	fetchData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
        		// Requests mPageNum, which already points past the last page received.
        		fetchData();
        		
            }
        });
        // No request is made here; the list stays empty until fetchData runs.
        return view;
    }
    
	@Override
	public void fetchData() {
		// One entry point for every load: the lazy-load hook, refresh and load-more.
		getContentList();
	}
	
	private void getContentList(){
        // Channel, page and size are read when the request is built; the call runs on IO and the
        // result arrives on the main thread.
        Observable<CommonResponse<ContentListResponseBean>> observable = RetrofitManager.getRetrofit().create(VideoApi.class).getContentList(mChannelId, mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
            @Override
            public void accept(CommonResponse<ContentListResponseBean> responseList) throws Exception {
               if (responseList != null && responseList.getData() != null) {
                   // Adds the page to the adapter's current list and passes it back with
                   // setDataList; after pages 1 and 2 the list holds up to 20 items and mPageNum
                   // is 3.
                   List<ContentBean> mDataList = adapter.getData();
                   mDataList.addAll(responseList.getData().list);
                   adapter.setDataList(mDataList);
                   // Both indicators are finished because the same callback serves refresh and
                   // load-more.
                   refreshLayout.finishRefresh(true);
                   refreshLayout.finishLoadmore(true);
                   // Raised only after a response with data, so a failure retries the same page
                   // next time.
                   mPageNum++;
                } else {
                   // A response without data counts as failure: nothing is added and the page is
                   // kept.
                   refreshLayout.finishRefresh(false);
                   refreshLayout.finishLoadmore(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error both indicators stop before the toast, and the next load-more asks for
                // the same page.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadmore(false);
                ToastUtils.INSTANCE.showToast("-2131624161");
            }
        });
	}
}
