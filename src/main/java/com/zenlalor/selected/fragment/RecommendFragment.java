/*
 * Builds a recommendation list from two server requests: a short list of analysis items and a page
 * of program clips, fetched in parallel and combined by zip. fetchData runs on pull-to-refresh and
 * from the refresh button row. It records how many items of each kind arrived in mSizeAnalysis and
 * mSizeProg, and refreshData rebuilds the shared mItemsAll from those counts. Load-more fetches
 * further clips with the nextId cursor and appends them to the end of mItemsAll. Both paths finish
 * the SmartRefreshLayout state, so its footer shows success, failure or no more data.
 */
package com.zenlalor.selected.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenlalor.R;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseListFragment;
import com.zenlalor.home.courselist.CourseListActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.selected.RecommendAnalysisActivity;
import com.zenlalor.selected.bean.RecommendAnalysisBean;
import com.zenlalor.selected.bean.RecommendCategoryBean;
import com.zenlalor.selected.bean.RecommendProgramBean;
import com.zenlalor.selected.bean.RecommendRefreshBean;
import com.zenlalor.selected.viewbinder.RecommendAnalysisViewBinder;
import com.zenlalor.selected.viewbinder.RecommendCategoryViewBinder;
import com.zenlalor.selected.viewbinder.RecommendProgramViewBinder;
import com.zenlalor.selected.viewbinder.RecommendRefreshViewBinder;
import com.zenlalor.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RecommendFragment extends BaseListFragment {

    private final String TAG = "RecommendFragment";

    /**
     * These names serve both as header titles in refreshData and as the keys onMoreClick compares
     * to choose which screen to open, so changing one string changes both.
     */
    private final String NAME_ANALYSIS = "解盘精华";
    private final String NAME_CLIPS = "节目要点精剪";
    private SmartRefreshLayout refreshLayout;

    /**
     * Item counts from the last fetch; refreshData uses mSizeAnalysis as the offset where program
     * items start in the combined list, and appendData adds to mSizeProg.
     */
    private int mSizeAnalysis = 0;
    private int mSizeProg = 0;
    /**
     * Paging cursor for load-more, taken from the first load and each later page; a next of 0 (or
     * null) is the end of the list.
     */
    private Integer nextId = null;
    /**
     * The adapter holds this exact instance, so refreshData clears and refills it in place rather
     * than replacing it.
     */
    protected Items mItemsAll = new Items();

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Load-more then starts only from the user's pull-up gesture, not automatically on
        // reaching the bottom.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                appendData(refreshlayout);
            }
        });


        adapter = new MultiTypeAdapter();
        RecommendCategoryViewBinder categoryBinder = new RecommendCategoryViewBinder();
        categoryBinder.setClickListener(new RecommendCategoryViewBinder.IMoreClickListener() {
            @Override
            public void onMoreClick(RecommendCategoryBean item) {
                // Headers only ever receive one of the two constant names, so any other name
                // leaves the tap with no effect.
                if (item.getCategoryName().equals(NAME_ANALYSIS)) {
                    getActivity().startActivity(new Intent(getActivity(), RecommendAnalysisActivity.class));

                } else if (item.getCategoryName().equals(NAME_CLIPS)) {
                    getActivity().startActivity(new Intent(getActivity(), CourseListActivity.class).putExtra("page_type", 3));
                }
            }
        });
        adapter.register(RecommendCategoryBean.class, categoryBinder);
        adapter.register(RecommendAnalysisBean.class, new RecommendAnalysisViewBinder());
        adapter.register(RecommendProgramBean.class, new RecommendProgramViewBinder());

        RecommendRefreshViewBinder refreshBinder = new RecommendRefreshViewBinder();
        // Tapping the refresh row reloads both sections, the same as pull-to-refresh.
        refreshBinder.setClickListener(new RecommendRefreshViewBinder.IRefreshClickListener() {
            @Override
            public void onClick() {
                fetchData();
            }
        });
        adapter.register(RecommendRefreshBean.class, refreshBinder);


        // Later changes to mItemsAll reach the screen only through the notifyDataSetChanged calls.
        adapter.setItems(mItemsAll);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void fetchData() {
        // First page (null cursor) of 3 analysis items; subscribeOn io lets this request run in
        // parallel with the clips request.
        Observable<CommonListResponse<RecommendAnalysisBean>> observableAnalysis = RetrofitManager.getRetrofit().create(VideoApi.class).getRecAnalysis(3, null).subscribeOn(Schedulers.io());

        // First page of 10 clips; its next value becomes the load-more cursor.
        Observable<CommonListResponse<RecommendProgramBean>> observableProg = RetrofitManager.getRetrofit().create(VideoApi.class).getRecClips(10, null).subscribeOn(Schedulers.io());

        // zip emits only once both requests succeed; if either fails the error consumer runs and
        // finishes the refresh as failed.
        Observable.zip(observableAnalysis, observableProg, new BiFunction<CommonListResponse<RecommendAnalysisBean>, CommonListResponse<RecommendProgramBean>, List<CommonItemBean>>() {
            @Override
            public List<CommonItemBean> apply(CommonListResponse<RecommendAnalysisBean> responseAnalysis, CommonListResponse<RecommendProgramBean> responseProg) throws Exception {
                Log.d(TAG, "精选-推荐 请求成功");
                List<CommonItemBean> responseDataList = new ArrayList<>();

                // Counts must be set here before refreshData runs. With 3 analysis and 10 clips
                // the list holds 13 beans: analysis at indexes 0–2 and clips at 3–12.
                if (responseAnalysis != null && responseAnalysis.getData() != null && responseAnalysis.getData().size() > 0) {
                    mSizeAnalysis = responseAnalysis.getData().size();
                    responseDataList.addAll(responseAnalysis.getData());
                } else {
                    mSizeAnalysis = 0;
                }

                if (responseProg != null && responseProg.getData() != null && responseProg.getData().size() > 0) {
                    mSizeProg = responseProg.getData().size();
                    // The cursor is only updated when clips arrive, so an empty clips response
                    // keeps the previous nextId.
                    nextId = responseProg.getNext();
                    responseDataList.addAll(responseProg.getData());
                } else {
                    mSizeProg = 0;
                }
                return responseDataList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CommonItemBean>>() {
            @Override
            public void accept(List<CommonItemBean> commonItemBeans) throws Exception {
                refreshLayout.finishRefresh(true);
                refreshData(mItemsAll, commonItemBeans);
                // A null or 0 cursor ends paging; otherwise the no-more-data state is reset so
                // load-more works again after an earlier end.
                if (nextId == null || nextId == 0) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                } else {
                    refreshLayout.resetNoMoreData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure mItemsAll is left untouched, so the previous list stays visible.
                throwable.printStackTrace();
                refreshLayout.finishRefresh(false);
            }
        });
    }


    /**
     * Expects beanList ordered as analysis beans followed by program beans, in the amounts given
     * by mSizeAnalysis and mSizeProg; otherwise the casts or get calls fail.
     */
    private void refreshData(Items items, List<CommonItemBean> beanList) {
        if (items == null || beanList == null) {
            return;
        }

        items.clear();

        RecommendCategoryBean beanCategory1 = new RecommendCategoryBean();
        RecommendCategoryBean beanCategory2 = new RecommendCategoryBean();
        RecommendRefreshBean beanBtn = new RecommendRefreshBean();

        if (mSizeAnalysis > 0) {
            beanCategory1.setCategoryName(NAME_ANALYSIS);
            // The video count is a fixed value, not the number of items fetched.
            beanCategory1.setVideoNum(12);
            beanCategory1.setShowBtn(false);
            items.add(beanCategory1);

            for (int i = 0; i < mSizeAnalysis; i++) {
                RecommendAnalysisBean beanAnalysis = (RecommendAnalysisBean) beanList.get(i);
                items.add(beanAnalysis);
            }

            // The refresh button row appears only when the analysis section is shown.
            items.add(beanBtn);
        }

        if (mSizeProg > 0) {
            beanCategory2.setCategoryName(NAME_CLIPS);
            beanCategory2.setVideoNum(12);
            beanCategory2.setShowBtn(false);
            items.add(beanCategory2);

            // program items follow the analysis items in beanList
            for (int i = 0; i < mSizeProg; i++) {
                // With mSizeAnalysis of 3, i = 0 reads index 3, the first program bean.
                RecommendProgramBean beanProg = (RecommendProgramBean) beanList.get(mSizeAnalysis + i);
                items.add(beanProg);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Requests the next 10 clips from the nextId cursor saved by the previous fetch or append.
     */
    private void appendData(RefreshLayout refreshLayout) {
        Observable<CommonListResponse<RecommendProgramBean>> observableClips = RetrofitManager.getRetrofit().create(VideoApi.class).getRecClips(10, nextId).subscribeOn(Schedulers.io());
        observableClips.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonListResponse<RecommendProgramBean>>() {
            @Override
            public void accept(CommonListResponse<RecommendProgramBean> response) throws Exception {
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    nextId = response.getNext();
                    // New clips go at the end of mItemsAll, which is where the clip section ends
                    // when it is present.
                    mItemsAll.addAll(response.getData());
                    mSizeProg += response.getData().size();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // A next value of 0 marks the last page, so the footer switches to no more
                    // data instead of a plain success.
                    if (nextId == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore(true);
                    }
                } else {
                    // An empty page counts as the end when the cursor is 0 and as a failed load
                    // otherwise.
                    if (nextId == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore(false);//传入false表示加载失败
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                refreshLayout.finishLoadmore(false);//传入false表示加载失败
            }
        });
    }
}
