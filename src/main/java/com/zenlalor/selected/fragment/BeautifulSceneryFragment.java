/*
 * Shows a growing list of content for one channel, loaded page by page from
 * VideoApi.getContentList into a BeautifulSceneryAdapter. Pull-to-refresh resets the page counter
 * and empties the list before fetching; load-more fetches the current page. Each successful
 * response appends its items to the adapter's list and advances mPageNum, so the counter holds the
 * next page to request. Every request reads mChannelId, mPageNum and mPageSize. onCreateView must
 * run before any fetch, because the callbacks use the adapter and the refresh layout it creates.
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
import com.zenlalor.selected.adapter.BeautifulSceneryAdapter;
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

public class BeautifulSceneryFragment extends LazyLoadFragment {

    private static final String TAG = "NewsFragment";

    private RecyclerView recyclerView;
    private BeautifulSceneryAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Channel 0 is used unless setChannelId is called before the first fetch.
     */
    private int mChannelId = 0;
    /**
     * The next page to request, starting at 1. It is raised only after a successful response that
     * has data, and reset to 1 on refresh.
     */
    private int mPageNum = 1;
    /**
     * The number of items per page, sent with every request; nothing changes it.
     */
    private int mPageSize = 10;

    /**
     * Changes the channel for later requests only. It resets neither mPageNum nor the list already
     * shown.
     */
    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new BeautifulSceneryAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);  //初始化
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the page and swapping in an empty ArrayList before fetching makes the
                // response append to a fresh list, so page 1 replaces the old contents.
                mPageNum = 1;
                adapter.setDataList(new ArrayList<ContentBean>());
                fetchData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for mPageNum, which has already moved past the last page loaded.
                // For example, after pages 1 and 2 succeed, it requests page 3 with size 10.
                fetchData();
            }
        });

        // Page 1 comes from LazyLoadFragment's fetchData once the page is shown.
        return view;
    }

    @Override
    public void fetchData() {
        getContentList();
    }

    //获取当前频道的内容数据
    private void getContentList() {
        Observable<CommonResponse<ContentListResponseBean>> observable = RetrofitManager.getRetrofit().create(VideoApi.class).getContentList(mChannelId, mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
            @Override
            public void accept(CommonResponse<ContentListResponseBean> responseList) throws Exception {
                if (responseList != null && responseList.getData() != null) {
                    // The items are appended into the adapter's own list, which is then set back.
                    // This needs getData to return a list that accepts addAll; the ArrayList
                    // supplied by refresh does.
                    List<ContentBean> mDataList = adapter.getData();
                    mDataList.addAll(responseList.getData().list);
                    adapter.setDataList(mDataList);
                    // Both finish calls run because the callback cannot tell whether refresh or
                    // load-more started the request.
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadmore(true);
                    mPageNum++; //请求成功后，将页码+1
                } else {
                    // For a null response or null data, both gestures end as failed and mPageNum
                    // stays the same, so the next load-more retries the same page.
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadmore(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A request error also ends both gestures as failed, keeps mPageNum and shows one
                // fixed toast.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadmore(false);
                ToastUtils.INSTANCE.showToast("-2131624161");
            }
        });
    }
}
