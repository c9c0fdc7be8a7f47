/*
 * Lists the lecturers the user has subscribed to, one page of ten at a time, in a RecyclerView
 * that shows an empty-tips view when it has no rows. onCreateView builds the list and a
 * load-more-only refresh layout. onActivityCreated, which runs after it, requests the first page,
 * and each later pull-up requests the next one. The fetch runs on an IO thread and delivers on the
 * main thread. The nextId cursor carries position between calls: each response appends its rows
 * and either stores the next cursor or ends paging.
 */
package com.zenlalor.minecombine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.home.subscribelecturer.SubscribeTeachersAdapter;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ViewUtils;
import com.zenlalor.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyLecturersFragment extends Fragment {
    private View contentView;
    private EmptyRecyclerView recyclerView;
    private SubscribeTeachersAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Paging cursor: null before the first response, then the "next" value the server returned. A
     * null or 0 value after a response means the last page has been reached.
     */
    private Integer nextId = null;
    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.mine_combine_teacher_fragment, container, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new SubscribeTeachersAdapter();
        recyclerView.setAdapter(adapter);
        TextView textViewEmpty = contentView.findViewById(R.id.empty_tips);
        recyclerView.setEmptyView(textViewEmpty);

        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off, so rows are only ever appended and nextId never goes back to the
        // start.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData(refreshlayout);
            }
        });
        return  contentView;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so refreshLayout is already bound when the first page is
        // requested.
        fetchData(refreshLayout);
    }

    private void fetchData(final RefreshLayout refreshLayout) {
        // Asks for 10 lecturers starting at nextId. On the first call nextId is null.
        Observable<CommonListResponse<CommonItemBean>> observable = RetrofitManager.getRetrofit().create(LecturerApi.class).getSubscribedLecturer(10, nextId);
        observable.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
            @Override
            public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                // No rows came back. If the cursor is null or 0 there is nothing more to page, so
                // load-more is closed for good and the empty view shows on a first-page miss.
                // Otherwise the load is marked failed so the user can pull again.
                if (responseList==null || responseList.getData() == null || responseList.getData().size() <= 0) {
                    if (nextId == null || nextId == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore(false);
                    }
                    return;
                }
                // Example: the first call sends (10, null) and gets 10 rows with next=25. The rows
                // are appended and nextId becomes 25. A later reply with next=0 closes load-more.
                nextId = responseList.getNext();
                adapter.append(responseList.getData());

                if (nextId == null || nextId == 0) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadmore(true);
                }
            }}, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // nextId is left unchanged on error, so the next pull retries the same page.
                refreshLayout.finishLoadmore(false);
            }
        });
    }
}
