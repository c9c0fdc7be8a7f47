/*
 * Shows the user's favourites in three swipeable tabs, whose pages and titles go to
 * BasePagerAdapter.showPages in matching order. The nested short-video fragment pages through
 * favourites itself. fetchData loads the first page, load-more asks for the next, and
 * pull-to-refresh resets mPageNum and the adapter's list before loading page 1 again. Each result
 * is handled on the main thread, where it appends rows, advances mPageNum and closes the refresh
 * layout's spinners.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.app.LazyLoadFragment;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.MyFavoriteResponseBean;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.adapter.MyFavoriteShortVideoAdapter;
import com.zenlalor.selected.fragment.MyFavoriteArticleFragment;
import com.zenlalor.selected.fragment.MyFavoriteLongVideoFragment;
import com.zenlalor.util.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * 我的收藏: favourite articles, long videos and short videos, in three tabs.
 */
public class MyFavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle("我的收藏");
        showBackIcon();
        // The two lists are matched by index, so adding a tab means adding its fragment and its
        // title at the same position.
        BasePagerAdapter.showPages(this, Arrays.<Fragment>asList(new MyFavoriteArticleFragment(), new MyFavoriteLongVideoFragment(), new ShortVideoListFragment()),
                Arrays.asList("文章", "长视频", "短视频"));
    }

    /**
     * The favourite short videos (collect list type 2), a page at a time. Its rows open
     * TikTokActivity through this activity, which MyFavoriteShortVideoAdapter takes as its context.
     */
    public static class ShortVideoListFragment extends LazyLoadFragment {
        /**
         * Next page to request, counting from 1. It only grows after a non-empty page arrives, so
         * a failed request retries the same page.
         */
        private int mPageNum = 1;
        private int mPageSize = 20;
        private SmartRefreshLayout refreshLayout;
        private MyFavoriteShortVideoAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.base_fragment_list, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            adapter = new MyFavoriteShortVideoAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            refreshLayout = view.findViewById(R.id.refresh_layout);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Starting over means page 1, an empty list and a cleared no-more-data flag. A
                    // list that ended earlier would otherwise refuse further load-more gestures.
                    mPageNum = 1;
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    refreshlayout.resetNoMoreData();
                    getFavorite();
                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    getFavorite();
                }
            });
            return view;
        }

        @Override
        public void fetchData() {
            // Entry point used by LazyLoadFragment; it requests whatever page mPageNum holds,
            // which is 1 before any load.
            getFavorite();
        }

        /**
         * Appends the next page; an empty page ends the list.
         */
        @SuppressLint("CheckResult")
        private void getFavorite() {
            RetrofitManager.getRetrofit().create(AccountApi.class).getFavoriteList(2, mPageNum, mPageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonResponse<MyFavoriteResponseBean>>() {
                        @Override
                        public void accept(CommonResponse<MyFavoriteResponseBean> response) throws Exception {
                            // Both success paths close the refresh spinner, whichever gesture
                            // started the request, because the same method serves refresh and
                            // load-more.
                            refreshLayout.finishRefresh(true);
                            // A missing or empty page is read as the end. For example, after 20 +
                            // 20 + 7 rows the request for page 4 comes back empty and load-more
                            // stops; a short page alone does not end the list.
                            if (response == null || response.getData() == null
                                    || response.getData().list == null || response.getData().list.isEmpty()) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                                return;
                            }
                            adapter.getData().addAll(response.getData().list);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishLoadmore(true);
                            mPageNum++;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error cannot tell which gesture started the request, so both
                            // indicators are closed as failed, and the list and mPageNum are left
                            // unchanged.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadmore(false);
                        }
                    });
        }
    }
}
