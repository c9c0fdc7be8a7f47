/*
 * Lists search results for the keywords passed in the intent, growing by one page each time the
 * user scrolls to the end. Pull-to-refresh is off, so rows are only ever appended and mPageNum
 * only rises; nothing restarts the list while the activity lives. onCreate wires the load-more
 * listener and then requests page 1 itself.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.ContentListResponseBean;
import com.zenlalor.selected.adapter.SearchResultAdapter;
import com.zenlalor.util.Constants;
import com.zenlalor.util.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 搜索结果: the articles found for the words SearchActivity passes (Constants.KEY_KEY_WORDS), a
 * page at a time; scrolling to the end loads the next page.
 */
public class SearchResultListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private SearchResultAdapter mAdapter;
    private String mKeyWords;
    private int mPageNum = 1;
    private int mPageSize = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_list);
        setTitle("搜索结果");
        showBackIcon();
        // getStringExtra yields null when the extra is absent, and that null is passed on to the
        // search request unchanged.
        mKeyWords = getIntent().getStringExtra(Constants.KEY_KEY_WORDS);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getSearchResultList();
            }
        });
        // First page; later pages come only from the load-more listener.
        getSearchResultList();
    }

    /**
     * Appends the next page of results (type 1, articles); an empty page ends the list.
     */
    @SuppressLint("CheckResult")
    private void getSearchResultList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).getSearchResultList(mKeyWords, 1, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentListResponseBean> response) throws Exception {
                        // Any missing or empty page ends the list for good, because with refresh
                        // disabled nothing calls resetNoMoreData.
                        if (response == null || response.getData() == null
                                || response.getData().list == null || response.getData().list.isEmpty()) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                            return;
                        }
                        // Grows the adapter's own list in place and hands it back through
                        // setDataList so the adapter sees the new rows.
                        List<ContentBean> dataList = mAdapter.getData();
                        dataList.addAll(response.getData().list);
                        mAdapter.setDataList(dataList);
                        refreshLayout.finishLoadmore(true);
                        // Advanced only after a page is added; for example, two full pages of 20
                        // leave mPageNum at 3. A failed request keeps it, so the next load-more
                        // retries the same page.
                        mPageNum++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Marks the load as failed without touching the list or mPageNum.
                        refreshLayout.finishLoadmore(false);
                    }
                });
    }
}
