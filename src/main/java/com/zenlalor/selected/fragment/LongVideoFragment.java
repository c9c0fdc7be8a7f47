/*
 * Shows a paginated list of long videos with pull-to-refresh and load-more. Refresh resets
 * mPageNum to 1 and empties the adapter's list, while load-more keeps both. Each then calls
 * getLongVideoList, which appends the returned page and advances mPageNum only on success.
 * autoRefresh at the end of onCreateView starts the first load through the refresh listener, so
 * the first page arrives even though fetchData does nothing.
 */
package com.zenlalor.selected.fragment;

import android.annotation.SuppressLint;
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
import com.zenlalor.model.LongVideoResponseBean;
import com.zenlalor.selected.adapter.LongVideoAdapter;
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

import java.util.List;

public class LongVideoFragment extends LazyLoadFragment {
    private static final String TAG = LongVideoFragment.class.getSimpleName();

    private SmartRefreshLayout refreshLayout;
    private LongVideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * For example, after pages 1 and 2 have loaded this holds 3. A failed request leaves it
     * unchanged.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new LongVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageNum = 1;
                // Clearing before the request means the list shows empty until page 1 arrives. It
                // is the adapter's own list that is cleared, and the success handler appends to
                // that same list.
                adapter.getData().clear();
                getLongVideoList();
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getLongVideoList();
            }
        });
        // This triggers the refresh listener, so the first request goes out with page 1.
        refreshLayout.autoRefresh();
        return view;
    }

    @Override
    public void fetchData() {
    }

    //获取长视频列表
    @SuppressLint("CheckResult")
    private void getLongVideoList() {

        // The first argument is always 11. The page number comes from mPageNum and the size from
        // mPageSize.
        Observable<CommonResponse<LongVideoResponseBean>> observable = RetrofitManager.getRetrofit().create(VideoApi.class).getVideoList(11, mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<LongVideoResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<LongVideoResponseBean> responseList) throws Exception {

                        if (responseList != null && responseList.getData() != null) {
                            // New items are appended to the adapter's existing list, which is then
                            // passed back, so earlier pages stay in place. For page 1 after a
                            // refresh, that list has already been cleared.
                            final List<ContentBean> mDataList = adapter.getData();
                            mDataList.addAll(responseList.getData().list);
                            adapter.setDataList(mDataList);
                            // One handler serves both gestures, so both indicators are finished
                            // whichever one started the request.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            // Advancing only here keeps a failed or null response from skipping a
                            // page.
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the refresh and load-more indicators finish as failed and
                        // the page number is kept.
                        ToastUtils.INSTANCE.showToast("未关注的导师-2131624161");
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadmore(false);
                    }
                });
    }

}
