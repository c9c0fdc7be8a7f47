/*
 * Pages through the lecturers the user follows by cursor rather than by page number: each request
 * sends nextId, and each response's next becomes the cursor for the one after. onCreate sets up
 * the list with an empty view and load-more only, then requests the first page. Later pages come
 * from the load-more gesture.
 */
package com.zenlalor.mysubscribe;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.home.subscribelecturer.SubscribeTeachersAdapter;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.widget.EmptyRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * 我的关注: the lecturers the user follows, ten at a time by the server's cursor; a row opens the
 * lecturer's page. MySubscribeAdapter only draws fixed blank rows, so the rows are the lecturer
 * rows of SubscribeTeachersAdapter.
 */
public class MyFollowedLecturerActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private SubscribeTeachersAdapter adapter;
    /** Cursor for the next page: null asks for the first, null or 0 in a response means the end. */
    private Integer nextId = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_followed_lecturer);
        setTitle(R.string.mine_my_attention);
        showBackIcon();
        EmptyRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscribeTeachersAdapter();
        recyclerView.setAdapter(adapter);
        // Registers the tips view as this list's empty view.
        recyclerView.setEmptyView(findViewById(R.id.empty_tips));
        refreshLayout = findViewById(R.id.refresh_layout);
        // Refresh is off, so rows are only appended and nextId never goes back to null once a page
        // has set it.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData();
            }
        });
        fetchData();
    }

    @SuppressLint("CheckResult")
    private void fetchData() {
        RetrofitManager.getRetrofit().create(LecturerApi.class).getFollowedLecturers(10, nextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // A missing body appends nothing and keeps nextId, so the check below
                        // decides from the previous cursor. Before any page the cursor is still
                        // null and loading stops; later, the next gesture repeats the same cursor.
                        if (response != null && response.getData() != null) {
                            adapter.append(response.getData());
                            nextId = response.getNext();
                        }
                        // Both null and 0 mean the end. For example, next 42 keeps load-more open
                        // and sends cursor 42 on the next gesture, then next 0 stops it.
                        if (nextId == null || nextId == 0) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error nextId and the list stay as they were, so the next load-more
                        // asks for the same cursor again.
                        refreshLayout.finishLoadmore(false);
                    }
                });
    }
}
