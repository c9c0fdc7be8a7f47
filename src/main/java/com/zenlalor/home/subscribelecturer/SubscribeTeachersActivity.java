/*
 * Screen that lists lecturers in a paged, pull-to-refresh list and has a popup filter menu.
 * onCreate wires up the list and refresh layout and immediately loads the first page. Refresh and
 * load-more share fetchData, which keeps the server's paging cursor in nextId and either replaces
 * or appends rows in SubscribeTeachersAdapter. The filter popup's content view is inflated once
 * and kept, while a new PopupWindow is created on every open and cleared when it is dismissed.
 * onResume and onPause forward to MobclickAgent, the analytics agent.
 */
package com.zenlalor.home.subscribelecturer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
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

public class SubscribeTeachersActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SubscribeTeachersAdapter adapter;
    /**
     * Filter menu content, inflated on the first open and reused by every later popup.
     */
    private View filterPopupView;
    /**
     * The popup currently showing, or null when none is. It is set in openFilterPage and cleared
     * by the dismiss listener.
     */
    private PopupWindow popupWindow;

    private final int PAGE_ITEM_SIZE = 10;
    /**
     * Paging cursor from the last non-empty response. A value of 0 means no cursor is stored yet,
     * or there is no further page.
     */
    private int nextId = 0; // page id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_teachers_activity);
        setTitle(R.string.subscribe_teachers);
        showBackIcon();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new SubscribeTeachersAdapter();
        recyclerView.setAdapter(adapter);

        // The filter icon and filter text are hidden when the screen is built.
        findViewById(R.id.filter_icon).setVisibility(View.GONE);
        findViewById(R.id.filter_text).setVisibility(View.GONE);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // fetchData is asynchronous, so resetNoMoreData runs before the response arrives.
                // A previous end-of-list state is therefore cleared as soon as the user refreshes.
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
        // The first page is requested as soon as the screen is created, through the same path as a
        // pull-to-refresh.
        fetchData(refreshLayout, false);
    }

    @Override
    public void onClick(View v) {
        // Both filter ids open the same menu. Any other view id is ignored.
        switch (v.getId()) {
            case R.id.filter_icon:
            case R.id.filter_text:
                openFilterPage();
                break;
        }
    }

    private void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {
        Observable<CommonListResponse<CommonItemBean>> observable = null;
        // A refresh sends a null cursor for the first page. A load-more sends nextId; for example,
        // 25 after a page that returned next = 25.
        if (!isMore) {
            observable = RetrofitManager.getRetrofit().create(LecturerApi.class).getLecturers(PAGE_ITEM_SIZE, null);
        } else {
            observable = RetrofitManager.getRetrofit().create(LecturerApi.class).getLecturers(PAGE_ITEM_SIZE, nextId);
        }
        // The request runs on the IO scheduler, and results are handled on the main thread, where
        // the adapter and refresh layout can be updated.
        observable .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                        // For empty or missing data with no cursor stored, a refresh empties the
                        // rows, the pending refresh is finished and the layout is marked as having no more data. Otherwise the
                        // pending load-more or refresh ends as failed.
                        if (responseList == null || responseList.getData() == null || responseList.getData().size() <=0) {
                            if (nextId == 0) {
                                if (!isMore) adapter.setDataList(new ArrayList<CommonItemBean>());
                                refreshlayout.finishRefresh(true);
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            } else {
                                if (isMore) {
                                    refreshlayout.finishLoadmore(false);
                                } else {
                                    refreshlayout.finishRefresh(false);
                                }
                            }
                        } else {
                            // The cursor is saved before branching. On a load-more, a next value
                            // of 0 ends paging, so the layout stops offering more.
                            nextId = responseList.getNext();
                            if (isMore) {
                                adapter.append(responseList.getData());
                                if (nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    refreshlayout.finishLoadmore(true);
                                }
                            } else {
                                // A refresh replaces the rows. The empty case has already been
                                // handled above.
                                adapter.setDataList(responseList.getData());
                                refreshlayout.finishRefresh(true);
                                // A first page with next 0 is the whole list.
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors end the pending operation as failed, and nextId and the rows are
                        // left unchanged.
                        throwable.printStackTrace();
                        if (isMore) {
                            refreshlayout.finishLoadmore(false);
                        } else {
                            refreshlayout.finishRefresh(false);
                        }
                    }
                });
    }

    private void openFilterPage() {
        // The rows are set up only when the content view is first inflated, so icons, labels and
        // click listeners are attached once and kept for later opens.
        if (filterPopupView == null) {
            filterPopupView = getLayoutInflater().inflate(R.layout.subscribe_teacher_filter, null);

            // The three arrays are matched by index: entry i gives the row view, its icon and its
            // label. They must keep the same length and order.
            int[] viewIds = new int[] {R.id.item_all, R.id.item_analysing, R.id.item_morning, R.id.item_noon, R.id.item_night};
            int[] iconIds = new int[] {R.drawable.teacherlist_pop_icon_all, R.drawable.teacherlist_pop_icon_an,
                    R.drawable.teacherlist_pop_icon_mo, R.drawable.teacherlist_pop_icon_af, R.drawable.teacherlist_pop_icon_ni};
            int[] nameIds = new int[] {R.string.teacherlist_filter_all, R.string.teacherlist_filter_analysing,
                    R.string.teacherlist_filter_morning, R.string.teacherlist_filter_noon, R.string.teacherlist_filter_night};
            View itemView;
            for (int i = 0; i < viewIds.length; i++) {
                itemView = filterPopupView.findViewById(viewIds[i]);
                itemView.findViewById(R.id.icon).setBackgroundResource(iconIds[i]);
                ((TextView) itemView.findViewById(R.id.name)).setText(nameIds[i]);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap shows a toast built from the clicked view's toString and then
                        // closes the popup if one is open.
                        ToastUtils.INSTANCE.showToast(v.toString());
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        }

        // A new window is built on every open and sized to the list's current height. It is
        // focusable, has a transparent background, closes on outside touches, and drops down
        // directly below the nav view.
        popupWindow = new PopupWindow(filterPopupView, ViewGroup.LayoutParams.MATCH_PARENT, recyclerView.getHeight());
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置点击外围可消失
        popupWindow.setOutsideTouchable(true);
        // 显示的位置为:控件的下方
        popupWindow.showAsDropDown(findViewById(R.id.nav), 0, 0);

        // On dismiss, the window reference is cleared and the content view's click listener is
        // removed. The next open sets both again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                filterPopupView.setOnClickListener(null);
            }
        });

        // A tap on the content area outside the rows dismisses the popup. This listener relies on
        // popupWindow being non-null, which holds until the dismiss listener clears both.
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
        // Paired with the onPause call so the analytics agent sees when this screen becomes
        // visible and hidden.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
