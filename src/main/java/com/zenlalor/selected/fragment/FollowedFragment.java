/*
 * Shows two kinds of content in one FollowedAdapter: a carousel of lecturers and a list of daily
 * videos paged by a cursor. fetchData starts both requests at once; they run on IO threads and
 * report on the main thread in whatever order they finish. The video cursor nextId comes back with
 * each non-empty response. A first load or refresh sends no cursor and replaces the list,
 * load-more sends nextId and appends, and a cursor of 0 ends paging. onCreateView must run first,
 * because fetchData passes the refreshLayout field that it sets.
 */
package com.zenlalor.selected.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.LazyLoadFragment;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.selected.adapter.FollowedAdapter;
import com.zenlalor.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FollowedFragment extends LazyLoadFragment {

    private static final String TAG = "FollowedFragment";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowedAdapter adapter;
    /**
     * The number of lecturers requested for the carousel; videos are requested PAGE_VIDEO_SIZE at
     * a time.
     */
    private final int PAGE_LECTURER_SIZE = 6;
    private final int PAGE_VIDEO_SIZE = 10;
    /**
     * The cursor for the next video page, taken from getNext of the last non-empty response. A
     * value of 0 means there is no further page, and empty or failed responses leave it unchanged.
     */
    private int nextId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new FollowedAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);  //初始化
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // fetchData only starts the requests, so resetNoMoreData runs before either
                // response arrives. A first page that turns out to be the last can therefore still
                // set no-more-data again.
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more fetches videos only; the lecturer carousel is reloaded only on a full
                // fetch.
                fetchVideosData(refreshlayout, true);
            }
        });

        return view;
    }

    @Override
    public void fetchData() {
        // The two requests are independent: neither waits for the other, and a failed carousel
        // request does not stop the videos.
        fetchCarouselLecturers();
        fetchVideosData(refreshLayout, false);
    }

    private void fetchCarouselLecturers() {
        // The second argument is passed as null. Only a non-empty result replaces the carousel, so
        // an empty reply keeps the lecturers already shown.
        Observable<CommonListResponse<CommonItemBean>> observable_unfollow = RetrofitManager.getRetrofit().create(LecturerApi.class).getCarouselLecturers(PAGE_LECTURER_SIZE, null);
        observable_unfollow.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
            @Override
            public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                if (responseList != null && responseList.getData() != null && responseList.getData().size() > 0) {
                    adapter.setUnFollowDataList(responseList.getData());
                } else {
                    Log.d(TAG,"response data is empty");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //请求出错时不做处理
            }
        });
    }

    /**
     * isMore chooses both the request and how it ends. With false, the call sends a null cursor,
     * replaces the list and finishes refresh. With true, it sends nextId, appends and finishes
     * load-more.
     */
    private void fetchVideosData(RefreshLayout refreshlayout, boolean isMore) {
        Observable<CommonListResponse<CommonItemBean>> observable_videos;
        if (!isMore) {
            observable_videos = RetrofitManager.getRetrofit().create(VideoApi.class).getDaily(PAGE_VIDEO_SIZE, null);
        } else {
            observable_videos = RetrofitManager.getRetrofit().create(VideoApi.class).getDaily(PAGE_VIDEO_SIZE, nextId);
        }
        observable_videos.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
            @Override
            public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                if (responseList != null && responseList.getData() != null && responseList.getData().size() > 0) {
                    // The cursor is updated before branching, so both paths share it. For example,
                    // next = 25 makes the following load-more call getDaily(10, 25), while next =
                    // 0 marks the end.
                    nextId = responseList.getNext();
                    if (isMore) {
                        adapter.appendFollowVideoList(responseList.getData());
                        if (nextId == 0) {
                            refreshlayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshlayout.finishLoadmore(true);
                        }
                    } else {
                        adapter.setFollowVideoList(responseList.getData());
                        refreshlayout.finishRefresh(true);
                        // A first page that is also the last stops load-more, which would ask for it again.
                        if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                    }
                } else {
                    // Empty data with cursor 0 ends the feed as having no more data; this branch
                    // runs for a first load or refresh too, and ends it.
                    if (nextId == 0) {
                        if (!isMore) refreshlayout.finishRefresh(true);
                        refreshlayout.finishLoadmoreWithNoMoreData();
                    } else if (isMore) {
                        refreshlayout.finishLoadmore(false);
                    } else {
                        refreshlayout.finishRefresh(false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error prints the stack trace and ends only the gesture that started the
                // request. nextId is kept, so load-more retries the same cursor.
                throwable.printStackTrace();
                if (isMore) {
                    refreshlayout.finishLoadmore(false);
                } else {
                    refreshlayout.finishRefresh(false);
                }
            }
        });
    }
}
