/*
 * Shows a pageable list of lecturers fetched from LecturerApi, with pull-to-refresh and load-more
 * handled by SmartRefreshLayout. onCreate builds the views and then loads the first page. A
 * refresh reloads the first page, and load-more asks for the page after nextId, the cursor from
 * the last non-empty reply. Results arrive on the main thread, where fetchData replaces or appends
 * the adapter data and then closes the layout's refresh or load-more state.
 */
package com.zenlalor.selected;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.selected.adapter.FamousLecturerAdapter;
import com.zenlalor.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class FamousLecturerListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private Button           backButton;

    private TextView         titleView;

    private FamousLecturerAdapter adapter;

    /**
     * Page size sent with every request; whether more pages exist is decided by the reply's next
     * cursor, not by this count.
     */
    private final int PAGE_ITEM_SIZE = 10;

    /**
     * Cursor for the next page, taken from getNext of the last non-empty response. A value of 0 is
     * read as no later page.
     */
    private int nextId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_famous_lecturer_activity);
        initView();
        // initView must run first, because fetchData closes the refresh state on refreshLayout,
        // which initView assigns.
        fetchData(refreshLayout, false);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);

        backButton = findViewById(R.id.nav_btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView = findViewById(R.id.nav_title);
        titleView.setText("名师列表");

        adapter = new FamousLecturerAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads the first page and clears any earlier no-more-data mark, so load-more
                // works again after a refresh.
                fetchData(refreshlayout, false);
                refreshlayout.resetNoMoreData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData(refreshlayout, true);
            }
        });
    }

    private void fetchData(RefreshLayout refreshlayout, boolean isMore) {

        Observable<CommonListResponse<CommonItemBean>> observable;
        if (!isMore) {
            // A null cursor asks for the first page, while load-more passes nextId to continue
            // after the last page received.
            observable = RetrofitManager
                    .getRetrofit().create(LecturerApi.class)
                    .getLecturers(PAGE_ITEM_SIZE, null);
        } else {
            observable = RetrofitManager
                    .getRetrofit().create(LecturerApi.class)
                    .getLecturers(PAGE_ITEM_SIZE, nextId);
        }
        // The request runs on the io scheduler and both callbacks run on the main thread, because
        // they touch the adapter and the refresh layout.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {

                        // Only a non-null reply with at least one item updates nextId and the
                        // list. An empty or missing page leaves both as they were.
                        if (responseList != null && responseList.getData() != null && responseList.getData().size() > 0) {
                            nextId = responseList.getNext();

                            if (isMore) {
                                adapter.append(responseList.getData());
                                // A next cursor of 0 marks the last page: for example, a reply
                                // with 4 items and next 0 appends the 4 items and stops further
                                // load-more.
                                if (nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    refreshlayout.finishLoadmore(true);
                                }
                            } else {
                                adapter.setDataList(responseList.getData());
                                refreshlayout.finishRefresh(true);
                                // A first page that is also the last stops load-more, which would ask for it again.
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // With no data, a zero cursor marks the list as having no more data
                            // (and ends a refresh). Otherwise the refresh or load-more that started
                            // this call is closed as failed.
                            if (nextId == 0) {
                                if (!isMore) refreshlayout.finishRefresh(true);
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            } else if(isMore) {
                                refreshlayout.finishLoadmore(false);
                            } else  {
                                refreshlayout.finishRefresh(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error closes the action that started this call as failed and leaves
                        // the current list and nextId unchanged.
                        if(isMore) {
                            refreshlayout.finishLoadmore(false);
                        } else  {
                            refreshlayout.finishRefresh(false);
                        }
                    }
                });
    }

    // Activity 生命周期
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the start and end of this screen's analytics session; onPause must pair with
        // this call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
