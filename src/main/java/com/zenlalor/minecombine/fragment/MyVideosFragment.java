/*
 * Lists the user's purchased videos, ten at a time, in a RecyclerView that falls back to an
 * empty-tips view when it has no rows. onCreateView builds the list and a refresh layout limited
 * to load-more. onActivityCreated starts the first fetch, and every pull-up starts the next one.
 * The calls share the nextId cursor: a fetch runs on an IO thread, delivers on the main thread,
 * appends rows, then advances or closes paging based on the server's next value.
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
import com.zenlalor.api.VideoApi;
import com.zenlalor.home.courselist.CourseListItemAdapter;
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

public class MyVideosFragment extends Fragment {

    private View contentView;

    /**
     * Page cursor: null before any reply, afterwards the reply's next value. After a reply, null
     * or 0 marks the end of the list.
     */
    private Integer nextId = null;

    private EmptyRecyclerView recyclerView;
    private CourseListItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.mine_combine_purchased_fragment, container, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new CourseListItemAdapter();
        recyclerView.setAdapter(adapter);
        TextView textViewEmpty = contentView.findViewById(R.id.empty_tips);
        recyclerView.setEmptyView(textViewEmpty);

        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        // Refresh is disabled, so the list only grows through load-more and the cursor is never
        // reset.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData(refreshlayout);
            }
        });
        return contentView;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run here, so refreshLayout is non-null for the first request.
        fetchData(refreshLayout);
    }

    private void fetchData(final RefreshLayout refreshLayout) {
        // Fetches 10 purchased items after nextId, with nextId null on the first call. The first
        // argument is passed as null on every call.
        Observable<CommonListResponse<CommonItemBean>> observablePurchased = RetrofitManager.getRetrofit().create(VideoApi.class).getPurchased(null, 10, nextId);
        observablePurchased.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
            @Override
            public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                // When there are no rows and no pending cursor, load-more is closed and the empty
                // view covers an empty first page. When a cursor is still pending, the load is
                // marked failed and may be retried.
                if (response==null || response.getData() == null || response.getData().size() <= 0) {
                    if (nextId == null || nextId == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore(false);
                    }
                    return;
                }
                // Example: the first request (null, 10, null) returns 10 rows with next=12. The
                // rows are appended, nextId becomes 12 and load-more stays open. A later reply
                // with next=0 closes it.
                nextId = response.getNext();
                adapter.append(response.getData());
                if (nextId == null || nextId == 0) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadmore(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // The cursor is not advanced on failure, so pulling again repeats the same
                // request.
                refreshLayout.finishLoadmore(false);
            }
        });
    }


}
