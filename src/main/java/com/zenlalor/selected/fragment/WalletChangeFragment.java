/*
 * Shows a list of long videos with a refresh layout around it. onCreateView builds the
 * RecyclerView, adapter and refresh listeners, then loads the list at once through
 * getLongVideoList instead of waiting for the lazy-load hook. That request always asks for page 1
 * with 10 items and, on success, replaces what the adapter shows.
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

public class WalletChangeFragment extends LazyLoadFragment {
    private static final String TAG = "WalletChangeFragment";
    private RecyclerView recyclerView;
    private LongVideoAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private final int PAGE_LECTURER_SIZE = 6;
    private final int PAGE_VIDEO_SIZE = 10;
    private int nextId = 0;

    /**
     * getLongVideoList is called last because its callback writes to the adapter created above.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new LongVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Both gestures call fetchData and then clear the no-more-data flag so loading stays
        // possible.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();

            }
        });
        getLongVideoList();
        return view;
    }


    @Override
    public void fetchData() {
    }

    /**
     * Uses the same first argument, 12, that ShortVideoFragment passes, but is fixed to page 1
     * with 10 items, so repeated calls return the same first page.
     */
    private void getLongVideoList() {

        Observable<CommonResponse<LongVideoResponseBean>> observable = RetrofitManager.getRetrofit().create(VideoApi.class)
                .getVideoList(12, 1, 10);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<LongVideoResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<LongVideoResponseBean> responseList) throws Exception {
                        // A null response or null data leaves the adapter as it was; otherwise the
                        // new list replaces the old one.
                        if (responseList != null && responseList.getData() != null) {
                            adapter.setDataList(responseList.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error only a toast is shown and the adapter is not touched.
                        ToastUtils.INSTANCE.showToast("未关注的导师-2131624161");

                    }
                });
    }

}
