/*
 * Lists the programmes the user has subscribed to, ten per request, in a RecyclerView that shows a
 * custom empty message when it has no rows. onCreateView sets up the list, the empty view and a
 * refresh layout that only supports loading more. onActivityCreated then fetches the first page,
 * and each pull-up fetches the next one. Requests run on an IO thread and deliver on the main
 * thread. They share the nextId cursor, which each successful response moves forward or ends.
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
import com.zenlalor.api.SerialsApi;
import com.zenlalor.home.serialshot.SerialsHotListItemAdapter;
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

public class MySerialsFragment extends Fragment {

    private View contentView;
    /**
     * Server cursor for the next page. It is null until the first reply; once a reply returns null
     * or 0, no further pages remain.
     */
    private Integer nextId = null;
    private EmptyRecyclerView recyclerView;
    private SerialsHotListItemAdapter adapter;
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
        adapter = new SerialsHotListItemAdapter();
        recyclerView.setAdapter(adapter);
        TextView textViewEmpty = contentView.findViewById(R.id.empty_tips);
        // This overrides the layout's default empty-tips text for this list only.
        textViewEmpty.setText("您暂无订阅的节目");
        recyclerView.setEmptyView(textViewEmpty);

        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        // Only load-more is enabled, so the adapter only grows and the cursor only moves forward.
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
        // onActivityCreated follows onCreateView, so the refresh layout passed here is already
        // set.
        fetchData(refreshLayout);
    }

    private void fetchData(final RefreshLayout refreshLayout) {
        // Requests a page of 10 subscribed programmes after nextId; null asks for the first page.
        Observable<CommonListResponse<CommonItemBean>> observable = RetrofitManager.getRetrofit().create(SerialsApi.class).getSubscribedSerials(10, nextId);
        observable.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
            @Override
            public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                // An empty or missing reply with no cursor left ends paging, which also leaves the
                // empty message visible when nothing was ever loaded. With a cursor still pending,
                // the load is reported as unsuccessful so another pull can retry.
                if (response==null || response.getData() == null || response.getData().size() <= 0) {
                    if (nextId == null || nextId == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore(false);
                    }
                    return;
                }
                // Traced: the first reply with 10 rows and next=40 appends them, sets nextId to 40
                // and reports success. A reply carrying next=null or 0 after its rows finishes
                // with no more data.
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
                // A network or parsing error keeps the same cursor, so the following pull asks for
                // the same page again.
                refreshLayout.finishLoadmore(false);

            }
        });
    }
}
