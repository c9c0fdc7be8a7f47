/*
 * Shows a paged list of courses whose source endpoint is chosen by a page type passed in the
 * launching intent. onCreate sets the title, the list and the pull-to-refresh callbacks, then
 * requests the first page. Refresh and load-more both go through requestData, which rebuilds the
 * observable via createObservable and feeds the results to the adapter. Paging state is the shared
 * nextId cursor: a refresh asks with no cursor, and load-more sends the last returned next value.
 * A filter popup can be opened below the nav view, and the analytics session is tracked in
 * onResume and onPause.
 */
package com.zenlalor.home.courselist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenlalor.R;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class CourseListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate, and its value is expected to be one of the
     * VALUE_PAGE_TYPE constants below.
     */
    public static final String KEY_PAGE_TYPE = "page_type";

    /**
     * Each type selects both a title in createTitle and a VideoApi call in createObservable, so a
     * new type needs cases in both.
     */
    public static final int VALUE_PAGE_TYPE_VIDEO = 0;
    public static final int VALUE_PAGE_TYPE_SERIALS_HOT = 1;
    public static final int VALUE_PAGE_TYPE_FREE = 2;
    public static final int VALUE_PAGE_TYPE_CLIPS = 3;

    /**
     * Page size sent with every request, whether for the first page or a later one.
     */
    private static final int PAGE_ITEM_SIZE = 10;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CourseListItemAdapter adapter;

    private int pageType;
    /**
     * Cursor taken from the last non-empty response, where 0 is treated as no further pages. A
     * refresh does not reset it; only the next non-empty response overwrites it.
     */
    private int nextId = 0;
    /**
     * Replaced on every request, so each refresh or load-more subscribes to a fresh call.
     */
    private Observable<CommonListResponse<CommonItemBean>> observable = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to 0, the video type.
        pageType = getIntent().getIntExtra(KEY_PAGE_TYPE, VALUE_PAGE_TYPE_VIDEO);
        setContentView(R.layout.courselist_activity);

        showBackIcon();
        createTitle();
        findViewById(R.id.filter_icon).setVisibility(View.GONE);
        findViewById(R.id.filter_text).setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        // The adapter gets the same page type as the activity.
        adapter = new CourseListItemAdapter(pageType);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down refresh reloads the first page and replaces the rows, and lets
                // load-more run again after an earlier end of list.
                requestData(refreshlayout, false);
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the page after nextId and appends it.
                requestData(refreshlayout, true);
            }
        });
        // The initial load takes the refresh path, so no cursor is sent and the result replaces
        // the empty list.
        requestData(refreshLayout, false);
    }

    private void createTitle() {
        switch (pageType) {
            case VALUE_PAGE_TYPE_VIDEO:
                setTitle(R.string.page_video_analyse);
                break;
            case VALUE_PAGE_TYPE_SERIALS_HOT:
                setTitle(R.string.page_hot_programs);
                break;
            case VALUE_PAGE_TYPE_FREE:
                setTitle(R.string.taste_frees);
                break;
            case VALUE_PAGE_TYPE_CLIPS:
                setTitle(R.string.page_videos_clips);
                break;
        }
    }

    /**
     * When isFirst is true a null cursor is sent so the list starts from the beginning; otherwise
     * the current nextId is sent. Example: after a page whose next was 20, load-more on the video
     * type calls getDaily(10, 20).
     */
    private void createObservable(boolean isFirst) {
        if (isFirst) {
            switch (pageType) {
                case VALUE_PAGE_TYPE_VIDEO:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getDaily(PAGE_ITEM_SIZE, null);
                    break;
                case VALUE_PAGE_TYPE_SERIALS_HOT:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getSerialsHot(PAGE_ITEM_SIZE, null);
                    break;
                case VALUE_PAGE_TYPE_FREE:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getFree(PAGE_ITEM_SIZE, null);
                    break;
                case VALUE_PAGE_TYPE_CLIPS:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getClips(PAGE_ITEM_SIZE, null);
                    break;
            }
        } else {
            switch (pageType) {
                case VALUE_PAGE_TYPE_VIDEO:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getDaily(PAGE_ITEM_SIZE, nextId);
                    break;
                case VALUE_PAGE_TYPE_SERIALS_HOT:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getSerialsHot(PAGE_ITEM_SIZE, nextId);
                    break;
                case VALUE_PAGE_TYPE_FREE:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getFree(PAGE_ITEM_SIZE, nextId);
                    break;
                case VALUE_PAGE_TYPE_CLIPS:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getClips(PAGE_ITEM_SIZE, nextId);
                    break;
            }
        }
    }

    /**
     * When isMore is false this is a refresh: rows are replaced and the refresh is finished. When
     * it is true rows are appended and load-more is finished. Both callbacks run on the main
     * thread, so adapter and layout calls here happen on the UI thread.
     */
    private void requestData(final RefreshLayout refreshlayout, final boolean isMore) {
        createObservable(!isMore);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // Only a non-empty page moves the cursor, and null responses, null data
                        // and empty lists all go to the else branch with nextId unchanged.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            nextId = response.getNext();
                            if (isMore) {
                                adapter.append(response.getData());
                                // A next of 0 marks the last page, so the layout is told there is
                                // no more data and stops offering load-more.
                                if (nextId == 0){
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    refreshlayout.finishLoadmore(true);
                                }
                            } else {
                                adapter.setData(response.getData());
                                refreshlayout.finishRefresh(true);
                                // A first page with next 0 is the whole list.
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // With the cursor still at 0 a refresh empties the rows, the pending
                            // refresh is finished and the layout is set to no-more-data for either
                            // gesture; otherwise the pending gesture is finished as failed.
                            if (nextId == 0){
                                if (!isMore) adapter.setData(new ArrayList<CommonItemBean>());
                                refreshlayout.finishRefresh(true);
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            } else if (isMore) {
                                refreshlayout.finishLoadmore(false);
                            } else {
                                refreshlayout.finishRefresh(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Errors leave nextId and the adapter untouched, so a retry asks for the
                        // same page again.
                        if (isMore) {
                            refreshlayout.finishLoadmore(false);
                        } else {
                            refreshlayout.finishRefresh(false);
                        }

                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_icon:
            case R.id.filter_text:
                openFilterPage();
                break;
        }
    }

    private View filterPopupView;
    private RecyclerView filterPopupRecyclerView;

    /**
     * The popup content view is inflated once and cached, while each call wraps it in a new
     * PopupWindow.
     */
    private void openFilterPage() {
        if (filterPopupView == null) {
            filterPopupView = getLayoutInflater().inflate(R.layout.courselist_filter, null);
            filterPopupRecyclerView = (RecyclerView) filterPopupView.findViewById(R.id.recyclerView);
            filterPopupRecyclerView.setHasFixedSize(true);
            filterPopupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            filterPopupRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getDividerItemDecoration(this));
            filterPopupRecyclerView.setAdapter(new FilterItemAdapter());
        }
        int listHeight = recyclerView.getHeight();

        ViewGroup.LayoutParams lp = filterPopupRecyclerView.getLayoutParams();
        // Divides before multiplying, so the inner list takes about three fifths of the course
        // list height. For example, 1003 px gives 1003/5 = 200, and times 3 = 600.
        lp.height = listHeight / 5 * 3;
        filterPopupRecyclerView.setLayoutParams(lp);

        // The popup is as tall as the course list, so the root view's space beyond the inner list
        // is left for the click that dismisses it.
        final PopupWindow popupWindow = new PopupWindow(filterPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                listHeight);

        popupWindow.setFocusable(true);
        // A background drawable, here fully transparent, is what lets setOutsideTouchable dismiss
        // the popup on touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // Anchored at the bottom edge of the nav view with no offset.
        popupWindow.showAsDropDown(findViewById(R.id.nav), 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The cached view outlives each popup, so its listener, which captures this
                // popupWindow, is cleared on dismiss.
                filterPopupView.setOnClickListener(null);
            }
        });
        // Set on every open so that tapping the cached root dismisses the current popup, not an
        // earlier one.
        filterPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the call in onPause so MobclickAgent sees a matching session start and end
        // for this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
