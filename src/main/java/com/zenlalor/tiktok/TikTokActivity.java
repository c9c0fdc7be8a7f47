/*
 * Plays one article's video in a vertically paged, full-screen list that shares a single player.
 * onCreate reads the article id from the intent and fetches its detail, and only when that detail
 * arrives does initViews build the player, the controller and the pager, so the list always holds
 * that one item. Pager callbacks drive startPlay, which moves the one IjkVideoView into the page's
 * container, fills the controller's author, description, counts and praise icon, and starts
 * playback. The praise button toggles the favorite on the server through addFavorite or
 * deleteFavorite, whose success callbacks update the item at mCurrentPosition and the icon, while
 * the lifecycle callbacks pause, resume and release the player.
 */
package com.zenlalor.tiktok;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.selected.adapter.TikTokAdapter;
import com.zenlalor.selected.fragment.OnViewPagerListener;
import com.zenlalor.selected.fragment.ViewPagerLayoutManager;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.widget.controller.TikTokController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿抖音视频列表播放页面
 *
 */
public class TikTokActivity extends BaseActivity {

    private static final String TAG = "TikTokActivity";

    private RecyclerView mRecyclerView;
    /**
     * One player instance is reused for every page and stays null until the detail response
     * arrives, which is why the lifecycle methods check it before use.
     */
    private IjkVideoView mIjkVideoView;
    private TikTokController mTikTokController;
    /**
     * Index of the page now playing, starting at 0 to match the first page that onInitComplete
     * starts; pager callbacks compare against it to skip reselecting and to release only the
     * playing page.
     */
    private int mCurrentPosition;
    /**
     * The adapter is given this same list, so getDetail must fill it before initViews creates the
     * adapter.
     */
    private List<ContentBean> mVideoList = new ArrayList<>();
    private int mArticleId;
    private ContentBean mBean;
    private ImageView ivLike;

    private TextView tvPraiseNum;
    private TextView tvCommentNum;
    private ImageView ivShare;
    private TextView tvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok);

        // Falls back to 0 when the intent carries no "key_item_id" extra.
        mArticleId = getIntent().getIntExtra("key_item_id",0);
        // Views are not built here; they are built only when the detail request succeeds, so a
        // failed request leaves the screen without a player or list and shows why in a toast.
        getDetail();


    }
    /**
     * Must run after mVideoList is filled, because the adapter and the first startPlay read from
     * it.
     */
    private void initViews(){
        mIjkVideoView = new IjkVideoView(this);
        PlayerConfig config = new PlayerConfig.Builder()
                .setLooping() //循环播放
                .build();
        mIjkVideoView.setPlayerConfig(config);

        mTikTokController = new TikTokController(this);
        mIjkVideoView.setVideoController(mTikTokController);

        mRecyclerView = findViewById(R.id.rv);
        TikTokAdapter tikTokAdapter = new TikTokAdapter(mVideoList,this);
        final ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(tikTokAdapter);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放第一条
                startPlay(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page holding the player releases it, so a neighbouring page leaving the
                // screen does not stop the video on the current page.
                if (mCurrentPosition == position) {
                    mIjkVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the playing page would restart the video, so it is skipped;
                // mCurrentPosition is updated only after startPlay has attached the player.
                if (mCurrentPosition == position) return;
                startPlay(position);
                mCurrentPosition = position;
            }
        });
    }
    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, because
     * the success callback creates and changes views.
     */
    @SuppressLint("CheckResult")
    private void getDetail(){
        Observable<CommonResponse<ContentBean>> observable = RetrofitManager.getRetrofit()
                .create(ConfigApi.class).
                        getArticleDetail(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CommonResponse<ContentBean>>() {
                            @Override
                            public void accept(CommonResponse<ContentBean> responseList) throws Exception {
                                // A null response or null data leaves the screen without views; a
                                // server error says so.
                                if(responseList != null && responseList.getData() != null){
                                    mBean = responseList.getData();
                                    // Clearing before adding keeps the list at exactly one item if
                                    // this callback ever runs again.
                                    mVideoList.clear();
                                    mVideoList.add(mBean);
                                    // initViews creates mTikTokController, so the praise icon can
                                    // only be set after this call.
                                    initViews();
                                    if(mBean.isCollect()){
                                        mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
                                    }else{
                                        mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_icon);
                                    }
                                }else if(responseList != null){
                                    ToastUtils.INSTANCE.showToast(responseList.getMessage());
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                            }
                        }
                );
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        // Captured as final so the praise click listener below can read its collect state.
        final ContentBean bean = mVideoList.get(position);
        // With a one-item list, the first attached child of the RecyclerView is the page being
        // played.
        FrameLayout frameLayout = mRecyclerView.getChildAt(0).findViewById(R.id.container);
        // A View can have only one parent, and addView below throws if the player is still inside
        // the previous page's FrameLayout, so it is detached first.
        ViewParent parent = mIjkVideoView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mIjkVideoView);
        }

        // Only the first cover is shown; a null or empty cover array leaves the thumbnail as it
        // was.
        if(bean.getCover() != null && bean.getCover().length != 0){
            Glide.with(this)
                    .load(bean.getCover()[0])
                    .into(mTikTokController.getThumb());
        }
        mTikTokController.getTvAuthor().setText(bean.getAuthor());
        mTikTokController.getTvDesc().setText(bean.getDescription());
        mTikTokController.getTvComment().setText(String.valueOf(bean.getCommentNum()));
        mTikTokController.getTvPraise().setText(String.valueOf(bean.getPraiseNum()));
        if(bean.isCollect()){
            mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
        }else{
            mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_icon);
        }
        // The decision reads the captured bean, but the request uses the id of the item at
        // mCurrentPosition; the success callbacks flip that item's collect flag, so the next click
        // sends the opposite request.
        mTikTokController.getLlPraise().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.isCollect()){
                    deleteFavorite(mTikTokController.getIvPraise(),mVideoList.get(mCurrentPosition).getArticleId());
                }else{
                    addFavorite(mTikTokController.getIvPraise(),mVideoList.get(mCurrentPosition).getArticleId());
                }
            }
        });

        // The player is attached only after the controller is filled, then given its URL and
        // started.
        frameLayout.addView(mIjkVideoView);
        mIjkVideoView.setUrl(mVideoList.get(position).getVideoUrl());
        mIjkVideoView.setScreenScale(5);
        mIjkVideoView.start();
    }

    /**
     * Adds the favorite on the server. On success it marks the current item as collected and
     * switches the icon; on failure it shows a toast and leaves the state unchanged.
     */
    @SuppressLint("CheckResult")
    private void addFavorite(final ImageView ivLike,int id){
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit()
                .create(ConfigApi.class).
                        addFavorite(id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CommonResponse>() {
                            @Override
                            public void accept(CommonResponse responseList) throws Exception {
                                // mCurrentPosition is read when the response arrives, not when the
                                // click happened.
                                mVideoList.get(mCurrentPosition).setCollect(true);
                                ivLike.setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.INSTANCE.showToast("2131624161");
                            }
                        }
                );
    }

    /**
     * Mirror of addFavorite: on success it clears the collect flag of the current item and
     * restores the plain icon; on failure it shows a toast.
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite(final ImageView ivLike,int id){
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit()
                .create(ConfigApi.class).
                        deleteFavorite(id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CommonResponse>() {
                            @Override
                            public void accept(CommonResponse responseList) throws Exception {
                                mVideoList.get(mCurrentPosition).setCollect(false);
                                ivLike.setImageResource(R.drawable.activity_article_detail_praise_icon);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.INSTANCE.showToast("2131624161");
                            }
                        }
                );
    }

    /**
     * 设置状态栏透明
     */
    private void setStatusBarTransparent() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Asks the decor view to re-dispatch window insets.
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when the detail has not loaded or the request failed.
        if (mIjkVideoView != null)
            mIjkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIjkVideoView != null)
            mIjkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the screen is destroyed.
        if (mIjkVideoView != null)
            mIjkVideoView.release();
    }

}
