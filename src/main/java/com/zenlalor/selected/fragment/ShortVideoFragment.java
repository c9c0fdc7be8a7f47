/*
 * Runs a vertically paged feed of short videos and plays one shared IjkVideoView on whichever page
 * is selected. Pull-to-refresh and load-more call getShortVideoList, which fills mVideoList and
 * the adapter page by page. The pager listener then calls startPlay, which fills the controller's
 * labels and buttons from the item and, 500 ms later, moves the player into that page and starts
 * it. Each start also begins a 20-second CountDownTimer, and when it finishes the fragment asks
 * the server for a watch reward. mVideoList, mCurrentPosition and mCountDownTimer are shared by
 * these steps and by the favorite callbacks, and hiding the fragment pauses both the player and
 * the timer.
 */
package com.zenlalor.selected.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseFragment;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.LongVideoResponseBean;
import com.zenlalor.model.RewardBean;
import com.zenlalor.model.RewardResponseBean;
import com.zenlalor.selected.adapter.TikTokAdapter;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.ui.DialogCommentListFragment;
import com.zenlalor.video.ui.RedPaperRewardFragment;
import com.zenlalor.widget.controller.TikTokController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShortVideoFragment extends BaseFragment{
    private static final String TAG = "TikTokActivity";

    /**
     * Holds the one object that getInstance hands out; once it is created, every later call
     * returns it.
     */
    private static ShortVideoFragment instance = null;

    private RecyclerView mRecyclerView;
    private TikTokAdapter mTikTokAdapter;
    /**
     * Items looked up by position in startPlay and in the favorite callbacks. It is null until the
     * first page arrives, and after a later page it is the same list object the adapter holds.
     */
    private List<ContentBean> mVideoList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page to request next: a refresh sets it to 1, and each response that carries data moves it
     * up by one.
     */
    private int mPageNum = 1;
    /**
     * Items asked for per request.
     */
    private int mPageSize = 50;
    private TikTokController mTikTokController;
    /**
     * Single player reused for every page; startPlay detaches it from the previous page before
     * adding it to the new one.
     */
    private IjkVideoView mIjkVideoView;
    /**
     * Starts at 0, so the first onPageSelected(0) is skipped and page 0 is started by
     * onInitComplete instead. Praise clicks also set it, and the favorite callbacks use it to find
     * the item to update.
     */
    private int mCurrentPosition;
    /**
     * Timer for the video now playing. onFinish sets this to null, so once a reward has been
     * requested, pause and resume no longer touch it.
     */
    private CountDownTimer mCountDownTimer;
    private long mCountDownTime = 20 * 1000; // 20s


    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ShortVideoFragment getInstance() {
        if (instance == null) {
            instance = new ShortVideoFragment();
        }
        return instance;
    }

    /**
     * initView wires the player, list and refresh layout and triggers the first load through
     * autoRefresh; initData adds nothing.
     */
    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Pauses playback (and the reward timer) while the fragment is hidden and resumes it when
        // shown again; both work before onCreateView has built the player.
        super.onHiddenChanged(hidden);
        // 处理视频后台播放
        if(hidden) {
            pauseVideo();
        }else {
            resumeVideo();
        }

    }

    public void release() {
    }


    /**
     * The null check lets this run before onCreateView has built the player. The reward timer
     * stops with the video and starts its 20 s again when it resumes.
     */
    public void resumeVideo() {
        if(mIjkVideoView != null) mIjkVideoView.resume();
        if(mCountDownTimer != null) mCountDownTimer.start();
    }

    /**
     * Called on hide and from onDestroyView, and by startPlay when the fragment is not visible.
     * Cancelling drops the time already counted, so a resumed video needs a full 20 s again for
     * its reward.
     */
    public void pauseVideo() {
        if(mIjkVideoView != null) mIjkVideoView.pause();
        if(mCountDownTimer != null) mCountDownTimer.cancel();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches page mPageNum of size mPageSize, with 12 as the first argument, on the io scheduler
     * and handles the result on the main thread. For example, a refresh sets the page to 1, the
     * response replaces the list and the page becomes 2; the next load-more asks for page 2 and
     * appends to that list.
     */
    @SuppressLint("CheckResult")
    private void getShortVideoList() {
        Observable<CommonResponse<LongVideoResponseBean>> observable = RetrofitManager.getRetrofit().create(VideoApi.class)
                .getVideoList(12, mPageNum, mPageSize);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<LongVideoResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<LongVideoResponseBean> responseList) throws Exception {
                        if (responseList != null && responseList.getData() != null) {
                            // When the adapter already holds a list and this is a later page, the
                            // page is appended to that same list, and mVideoList is pointed at it;
                            // page 1 (a refresh) replaces it. That keeps the positions used by
                            // startPlay and the favorite callbacks in line with what the adapter shows.
                            if(mTikTokAdapter.getData() != null && mPageNum > 1){
                                List<ContentBean> mDataList = mTikTokAdapter.getData();
                                mDataList.addAll(responseList.getData().list);
                                mVideoList = mDataList;
                                mTikTokAdapter.setDataList(mDataList);
                            } else {
                                mVideoList = responseList.getData().list;
                                mTikTokAdapter.setDataList(responseList.getData().list);
                            }
                            // Both indicators are closed whichever gesture started the request, so
                            // the spinner always stops.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            // Moves up only after data came back, so a failed or empty reply asks
                            // for the same page next time.
                            mPageNum++;
                        } else {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network or parse error a toast is shown, and the indicators are
                        // still closed so the list does not stay in a loading state.
                        ToastUtils.INSTANCE.showToast("2131624161");
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }


    /**
     * Builds the player once, with looping turned on, and gives it the TikTokController whose
     * views startPlay fills in. On first creation mVideoList is still null, so the adapter gets
     * its items later through setDataList.
     */
    private void initView(View view) {

        mIjkVideoView = new IjkVideoView(getActivity());
        PlayerConfig config = new PlayerConfig.Builder()
                .setLooping()   //循环播放
                .build();
        mIjkVideoView.setPlayerConfig(config);
        mTikTokController = new TikTokController(getActivity());
        mIjkVideoView.setVideoController(mTikTokController);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTikTokAdapter = new TikTokAdapter(mVideoList, getActivity());
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mTikTokAdapter);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                startPlay(0);
            }

            // Releases the player only when the page leaving the screen is the one that is
            // playing; other pages own no player.
            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (mCurrentPosition == position) {
                    mIjkVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (mCurrentPosition == position) {
                    return;
                }
                // startPlay runs before mCurrentPosition is updated, so release callbacks fired
                // during the swipe still compare against the old page.
                startPlay(position);
                mCurrentPosition = position;
            }
        });
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the response replace the adapter's list instead of
                // appending to it.
                mPageNum = 1;
                getShortVideoList();
                refreshlayout.resetNoMoreData();
            }
        });
        // Starts a refresh through the listener above, which loads page 1 and leads to
        // onInitComplete playing the first item.
        refreshLayout.autoRefresh();
        //加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Keeps the current mPageNum, so the next page is appended.
                getShortVideoList();
            }
        });

    }

    /*设置状态栏透明*/
    private void setStatusBarTransparent() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their status bar
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            ViewCompat.requestApplyInsets(decorView);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        }
    }

    private void initData() {
    }


    /**
     * Takes the RecyclerView's first attached child as the page to play into and binds the
     * controller to the item at this position. The praise button reads bean.isCollect() on each
     * click, and the favorite callbacks flip that flag on the same object through mVideoList. As a
     * result, a second click undoes the first.
     */
    private void startPlay(final int position) {
        View itemView = mRecyclerView.getChildAt(0);
        ContentBean bean = mVideoList.get(position);
        final FrameLayout frameLayout = itemView.findViewById(R.id.container);
        // Shows the item's first cover image as the thumbnail until the video renders.
        Glide.with(this)
                .load(bean.getCover()[0])
                .into(mTikTokController.getThumb());  //设置视频封面图
        mTikTokController.getTvAuthor().setText(bean.getAuthor());  //设置视频作者
        mTikTokController.getTvDesc().setText(bean.getDescription());
        mTikTokController.getTvComment().setText(String.valueOf(bean.getCommentNum()));
        mTikTokController.getTvPraise().setText(String.valueOf(bean.getPraiseNum()));
        mTikTokController.getLlComment().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCommentListFragment dialogFragment = new DialogCommentListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(DialogCommentListFragment.KEY_ARTICLE_ID, bean.getArticleId());
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "share");

            }
        });
        // Sets the praise icon from the item's collected flag, because the controller's views are
        // shared and still show the previous item's state.
        if(bean.isCollect()){
            mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
        } else {
            mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_icon);
        }
        mTikTokController.getLlPraise().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.isCollect()){
                    mCurrentPosition = position;
                    deleteFavorite(mTikTokController.getIvPraise(), mVideoList.get(mCurrentPosition).getArticleId());
                } else {
                    mCurrentPosition = position;
                    addFavorite(mTikTokController.getIvPraise(), mVideoList.get(mCurrentPosition).getArticleId());
                }
            }
        });
        //确保UI初始化完毕  在播放视频
        frameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A View can have only one parent, so the player must be removed from the previous
                // page's FrameLayout before addView, or Android throws IllegalStateException.
                ViewParent parent = mIjkVideoView.getParent();
                if (parent != null && parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeView(mIjkVideoView);
                }
                frameLayout.addView(mIjkVideoView);
                // The URL is read from mVideoList when the delayed task runs, using the position
                // captured for this call.
                mIjkVideoView.setUrl(mVideoList.get(position).getVideoUrl());
                mIjkVideoView.setScreenScale(5); //0[passent] 1[16:9] 2[4:3] 3[origin] 4[auto fit height]
                // 5[auto fit width]
                mIjkVideoView.start();
                // Stops the countdown of the previous video, so only one reward request can be
                // pending and it belongs to this article.
                if(mCountDownTimer != null ){
                    mCountDownTimer.cancel();
                }
                startCountTime(bean.getArticleId());
                // A page the pager built off screen waits, paused, until it is chosen.
                if (!getUserVisibleHint()) pauseVideo();

            }
        }, 500);


    }

    /**
     * Counts down mCountDownTime in one-second steps; onTick does nothing, so only the finish
     * matters. The new timer replaces the field, and clearing it in onFinish makes each start
     * request at most one reward.
     */
    private void startCountTime(final int articleId) {
        //创建定时器
        mCountDownTimer = new CountDownTimer(mCountDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //倒计时结束后领取观看奖励
                mCountDownTimer = null;
                rewardVideo(articleId);

            }
        }.start();

    }

    /**
     * Asks for a watch reward for articleId and handles the reply on the main thread. A null
     * response or null data is ignored, and an error only shows a toast.
     */
    @SuppressLint("CheckResult")
    private void rewardVideo(int articleId) {
        Observable<CommonResponse<RewardResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .rewardVideo(articleId);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            RewardBean rewardBean = response.getData().getReward();
                            // Only reward code 0 is acted on. Type 1 shows the coin amount as a
                            // toast, type 2 opens the red-paper dialog while the fragment is still
                            // attached, and any other type is ignored.
                            if(rewardBean.getRewardCode() == 0 ){
                                if(rewardBean.getRewardType() == 1){
                                    String hint = String.format("恭喜您获得%s金币奖励", String.valueOf(rewardBean.getAmount()));
                                    ToastUtils.INSTANCE.showToast(hint);
                                } else if(rewardBean.getRewardType() == 2 && getActivity() != null){
                                    RedPaperRewardFragment dialogFragment = new RedPaperRewardFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(RedPaperRewardFragment.KEY_REWARD, rewardBean);
                                    dialogFragment.setArguments(bundle);
                                    dialogFragment.show(getActivity().getSupportFragmentManager(), "share");

                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");

                    }
                });
    }


    /**
     * Marks the article as a favorite on the server. Any response that arrives is taken as success
     * without reading its body, and the item at mCurrentPosition and the given icon are then
     * updated on the main thread.
     */
    @SuppressLint("CheckResult")
    private void addFavorite(final ImageView ivLike, int articleId) {
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .addFavorite(articleId);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse responseList) throws Exception {
                        ToastUtils.INSTANCE.showToast("收藏成功");
                        // Updates the shared item so the praise click handler and later startPlay
                        // calls see the new state.
                        mVideoList.get(mCurrentPosition).setCollect(true);
                        ivLike.setImageResource(R.drawable.activity_article_detail_praise_selected_icon);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");

                    }
                });

    }

    /**
     * Removes the favorite; it mirrors addFavorite, clearing the collected flag of the item at
     * mCurrentPosition and restoring the plain icon.
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite(final ImageView ivLike, int articleId) {
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .deleteFavorite(articleId);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse responseList) throws Exception {
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        mVideoList.get(mCurrentPosition).setCollect(false);
                        ivLike.setImageResource(R.drawable.activity_article_detail_praise_icon);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");

                    }
                });

    }
    /**
     * Stops playback and the reward countdown when the view goes away; the player object itself is
     * released in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player, if onCreateView created it.
        if (mIjkVideoView != null) mIjkVideoView.release();
    }
}
