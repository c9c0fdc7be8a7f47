/*
 * Builds the VIP screen: a list driven by MyMemberAdapter and filled from two paged server feeds
 * inside a pull-to-refresh layout. The recommendation feed returns two items per request and the
 * "guess" feed returns ten. onCreateView wires the views and listeners, registers with EventBus
 * and calls fetchData, which resets both cursors and sends both requests. Pulling down refreshes
 * the user status and repeats fetchData, while loading more pages only the guess feed. The two
 * cursor fields are shared by the request callbacks, which run on the main thread, and user data
 * in the adapter is reloaded on resume and on login events.
 */
package com.zenlalor.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.VideoApi;
import com.zenlalor.api.VipApi;
import com.zenlalor.app.BaseFragment;
import com.zenlalor.event.LoginEvent;
import com.zenlalor.login.UserManager;
import com.zenlalor.member.adapter.MyMemberAdapter;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.UserInfo;
import com.zenlalor.util.JumpUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * VIP主页面
 */
public class MemberFragment extends BaseFragment {
    private MyMemberAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView contacticon;
    private SmartRefreshLayout refreshLayout;
    /**
     * Cursor for the recommendation feed: null asks for the first page, and each response's next
     * value replaces it, so each switch tap moves on to the next batch.
     */
    private Integer recommendNextId = null;
    /**
     * Cursor for the guess feed: null means nothing has loaded yet, and requestGuessData treats 0
     * after a response as the end of the feed.
     */
    private Integer guessNextId = null;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_main, container, false);

        ((TextView) view.findViewById(R.id.nav_title)).setText(R.string.nav_vip_fragment);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        contacticon = (ImageView) view.findViewById(R.id.contact_me);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new MyMemberAdapter(getActivity());
        // Tapping the adapter's switch control fetches the next recommendation batch from the
        // current cursor and leaves the guess feed alone.
        adapter.setSwitchListener(new MyMemberAdapter.ISwitchListener() {
            @Override
            public void onSwitchItem() {
                requestRecommendationData();
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Runs alongside the list reload; when it finishes, only position 0 is redrawn,
                // and fetchData handles the rest of the list.
                UserManager.refreshStatus4Mine(new UserManager.OnUpdateFinish() {
                    @Override
                    public void updateFinish(UserInfo info) {
                        adapter.notifyItemChanged(0);
                    }
                });
                fetchData();
                // Clears any earlier no-more-data state so load-more works again once fetchData
                // has reset guessNextId to null.
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more pages only the guess feed; the recommendation list advances through
                // the switch listener instead.
                requestGuessData(refreshlayout, true);
            }
        });

        contacticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToService(getActivity());
            }
        });

        // Paired with the unregister in onDestroyView, so onLoginEvent fires only while this view
        // exists.
        EventBus.getDefault().register(this);

        fetchData();

        return view;
    }

    /**
     * Both cursors are cleared before the requests so each feed restarts at its first page; the
     * guess request gets isMore false, so its callback replaces the list and finishes the refresh
     * animation.
     */
    public void fetchData() {
        recommendNextId = null;
        guessNextId = null;
        requestRecommendationData();
        requestGuessData(refreshLayout, false);
    }

    private void requestRecommendationData() {
        // Asks for 2 items starting at recommendNextId.
        Observable<CommonListResponse<CommonItemBean>> observableHot = RetrofitManager.getRetrofit().create(VipApi.class).getVipHot(2, recommendNextId);
        observableHot.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // The cursor moves on even when the data list is empty, but the adapter's
                        // list is replaced only by a non-empty one, so an empty page leaves the
                        // old items on screen.
                        if (response != null) {
                            recommendNextId = response.getNext();
                        }

                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            adapter.setRecommendationList(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure only shows a toast; recommendNextId stays unchanged, so a
                        // retry asks for the same page.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    private void requestGuessData(final RefreshLayout refreshLayout, final boolean isMore) {
        // Skips the request once an earlier response reported next as 0: if page 3 returns next 0,
        // a further pull ends at once with no-more-data and nothing is sent. The null check stops
        // a first load-more, made before any response, from unboxing null.
        if (isMore && guessNextId != null && guessNextId == 0) {
            refreshLayout.finishLoadmoreWithNoMoreData();
            return;
        }

        Observable<CommonListResponse<CommonItemBean>> observableGuessLike = RetrofitManager.getRetrofit().create(VideoApi.class)
                .getSuggest(10, guessNextId);
        observableGuessLike.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            // The cursor is updated only for non-empty responses, so an empty page
                            // keeps the previous cursor.
                            guessNextId = response.getNext();

                            // Load-more appends to the existing guess items; a first load or a
                            // refresh replaces them.
                            if (isMore) {
                                adapter.appendGuessList(response.getData());

                                if (guessNextId == 0) {
                                    refreshLayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadmore(true);
                                }
                            } else {
                                adapter.setGuessList(response.getData());
                                refreshLayout.finishRefresh(true);
                            }
                        } else {
                            // An empty response after the cursor reached 0 ends with no-more-data;
                            // otherwise the matching animation is finished as failed.
                            if (guessNextId != null && guessNextId == 0) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                if (isMore) {
                                    refreshLayout.finishLoadmore(false);
                                } else {
                                    refreshLayout.finishRefresh(false);
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Errors finish whichever animation was started, refresh or load-more, as
                        // failed, so the layout does not stay in a loading state; guessNextId is
                        // kept.
                        if (isMore) {
                            refreshLayout.finishLoadmore(false);
                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here to match the register in onCreateView, since the view can be recreated
        // while the fragment lives on.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads user data each time the fragment resumes, so changes made on other screens show
        // up.
        adapter.updateUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        adapter.updateUserData();
    }
}
