/*
 * Shows one video item: it plays the item's video, loads its detail counts, a short recommendation
 * list and a paged comment list, and lets the user like, share and post comments. onCreate reads
 * the item id and content bean from the launching intent, then initViews sets up the player and
 * lists and starts the first loads, and getDetail fills the like and count views. Every network
 * call goes through RetrofitManager's ConfigApi on the io scheduler and delivers its result on the
 * main thread. The fields mBean, mPageNum and the comment adapter's data are shared state: click
 * handlers and the callbacks of those requests read and change them.
 */
package com.zenlalor.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommentBean;
import com.zenlalor.model.CommentListResponseBean;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.ContentListResponseBean;
import com.zenlalor.model.RewardBean;
import com.zenlalor.model.RewardResponseBean;
import com.zenlalor.selected.adapter.ArticleCommentAdapter;
import com.zenlalor.selected.adapter.ArticleDetailRecAdapter;
import com.zenlalor.util.Constants;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.KeyboardUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.util.ViewUtils;
import com.zenlalor.video.ui.ShareDialogFragment;
import com.zenlalor.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Item id from the intent; it stays 0 when the extra is absent, and every request below sends
     * it.
     */
    private int mArticleId = 0;
    private SmartRefreshLayout mSmartRefreshLayout;
    private EmptyRecyclerView recyclerView;
    private EmptyRecyclerView commentRecyclerView;
    private ArticleDetailRecAdapter mRecAdapter;
    private ArticleCommentAdapter mArticleCommentAdapter;
    private TextView title;
    private StandardVideoController controller;

    private PlayerConfig mPlayerConfig;
    /**
     * Bean passed in by the caller, used only for the video URL; mBean below is the server copy
     * from getDetail that drives the like state.
     */
    private ContentBean contentBean;
    private IjkVideoView mIjkVideoView;
    private ImageView ivLike;
    private ImageView ivShare;
    private TextView tvSend;
    private EditText etContent;
    private TextView tvPraiseNum;
    private TextView tvCommentNum;
    private RelativeLayout rlContent;
    private RelativeLayout rlComment;
    private RelativeLayout rlEdit;
    private TextView tvContent;
    private ContentBean mBean;
    /**
     * Text of the last comment submitted by addComment.
     */
    private String mContent;
    /**
     * Sent as the reply target with every new comment; nothing in this class assigns it, so it
     * stays at its default 0.
     */
    private int mReplyCommentId;
    /**
     * Next comment page to request: it starts at 1, goes up by one after each successful load and
     * is put back to 1 after a comment is posted.
     */
    private int mPageNum = 1;
    private int mPageSize = 5;
    /**
     * Watch time before the reward request: 20000 ms, or 20 seconds.
     */
    private long mCountDownTime = Constants.REWARD_COUNT_DOWN_TIME;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        setTitle("");

        // Both extras are read before initViews, because initViews needs contentBean for the video
        // URL and every request uses mArticleId.
        mArticleId = getIntent().getIntExtra("key_item_id", 0);
        contentBean = (ContentBean) getIntent().getSerializableExtra("key_item_content_bean");
        initViews();
        // Runs in parallel with the list loads started inside initViews; until it returns, mBean
        // is null and like clicks are ignored.
        getDetail();
    }

    /**
     * Binds views and click listeners, sizes and configures the player, builds both lists, starts
     * the first recommendation and comment loads and starts the reward countdown.
     */
    private void initViews() {

        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.edit_content);
        etContent.setOnClickListener(this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setOnClickListener(this);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        tvCommentNum = (TextView) findViewById(R.id.tv_commentNum);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlContent.setOnClickListener(this);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        rlComment.setOnClickListener(this);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);
        mIjkVideoView = (IjkVideoView) findViewById(R.id.video_view);
        // Full screen width with a 16:9 height
        int width = getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic; for example, a 1080 px wide screen gives 1080 * 9 / 16 = 607, plus
        // 1, so 608 px.
        mIjkVideoView.setLayoutParams(new FrameLayout.LayoutParams(width, width * 9 / 16 + 1));
        controller = new StandardVideoController(this);
        mPlayerConfig = new PlayerConfig.Builder()
                .enableCache()
                .autoRotate()//自动旋转屏幕
                .addToPlayerManager()
                .build();
        mIjkVideoView.setVideoController(controller);
        mIjkVideoView.setPlayerConfig(mPlayerConfig);
        // The launching intent must carry a ContentBean under "key_item_content_bean", because its
        // video URL is read here.
        mIjkVideoView.setUrl(contentBean.getVideoUrl());
        mIjkVideoView.setScreenScale(5);
        ivLike.setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        commentRecyclerView = findViewById(R.id.commentRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        mRecAdapter = new ArticleDetailRecAdapter(this);
        mArticleCommentAdapter = new ArticleCommentAdapter(this);
        recyclerView.setAdapter(mRecAdapter);
        commentRecyclerView.setAdapter(mArticleCommentAdapter);
        TextView textViewEmpty = findViewById(R.id.empty_tips);
        recyclerView.setEmptyView(textViewEmpty);
        // Pull-to-refresh is off, so the layout only triggers load-more, which appends the next
        // comment page.
        mSmartRefreshLayout.setEnableRefresh(false);
        commentRecyclerView.setHasFixedSize(true);
        // Turned off so the comment list scrolls together with the surrounding refresh layout
        // instead of on its own.
        commentRecyclerView.setNestedScrollingEnabled(false);
        fetchData();
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Each load-more asks for the page in mPageNum; it moves forward only when a
                // response arrives with data.
                getCommentList();
            }
        });

        // The countdown starts as soon as the views are set up, whether or not playback has begun.
        startCountTime();
    }

    /**
     * Starts the recommendation and comment requests together; they finish independently and fill
     * separate adapters.
     */
    private void fetchData() {
        getRecList();
        getCommentList();
    }

    // Requests the viewing reward once the countdown has elapsed
    private void startCountTime() {

        // Ticks every second but onTick does nothing; only onFinish matters, and onDestroy cancels
        // the timer so no reward is requested after the screen is gone.
        mCountDownTimer = new CountDownTimer(mCountDownTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                rewardVideo();
            }
        }.start();
    }

    @SuppressLint("CheckResult")
    private void rewardVideo() {

        Observable<CommonResponse<RewardResponseBean>> observable = RetrofitManager
                .getRetrofit()
                .create(ConfigApi.class)
                .rewardVideo(mArticleId);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardResponseBean> response) throws Exception {

                        // Nothing happens when the response or its data is null.
                        if (response != null && response.getData() != null) {
                            RewardBean rewardBean = response.getData().getReward();
                            // A toast appears only when the reward code is 0 and the reward type
                            // is 1; other types show nothing.
                            if (rewardBean.getRewardCode() == 0) {

                                if (rewardBean.getRewardType() == 1) {
                                    // The amount goes into the %s slot; an amount of 50 gives the
                                    // message with "50" in it.
                                    String hint = String.format("恭喜您获得%s金币奖励", String.valueOf(rewardBean.getAmount()));
                                    ToastUtils.INSTANCE.showToast(hint);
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

    @SuppressLint("CheckResult")
    private void getRecList() {

        // Asks for recommendations once, with the fixed arguments 1 and 3, so unlike the comment
        // list this list never pages further.
        Observable<CommonResponse<ContentListResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getRecommendList(mArticleId, 1, 3);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentListResponseBean> responseList) throws Exception {

                        if (responseList != null && responseList.getData() != null) {
                            // Replaces the adapter's list; when it is empty, recyclerView shows
                            // the empty_tips view set in initViews.
                            mRecAdapter.setDataList(responseList.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getDetail() {

        // Loads the server's view of the item; the result is kept in mBean for the like toggle in
        // onClick.
        Observable<CommonResponse<ContentBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getArticleDetail(mArticleId);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentBean> response) throws Exception {

                        if (response != null && response.getData() != null) {
                            mBean = response.getData();

                            // The icon shows whether the item is already collected, so the first
                            // like tap calls the matching add or delete request.
                            if (mBean.isCollect()) {
                                ivLike.setImageResource(R.drawable.activity_article_detail_like_selected_icon);
                            } else {
                                ivLike.setImageResource(R.drawable.activity_article_detail_like_icon);
                            }

                            // Counts are shown once from this response and are not changed again
                            // by posting a comment or liking.
                            tvPraiseNum.setText(String.valueOf(mBean.getPraiseNum()));
                            tvCommentNum.setText(String.valueOf(mBean.getCommentNum()));
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getCommentList() {

        // Loads one page of comments for mPageNum and mPageSize, 5 per page, and appends it to
        // what the adapter already holds.
        Observable<CommonResponse<CommentListResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getCommentList(mArticleId, mPageNum, mPageSize);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<CommentListResponseBean> responseList) throws Exception {

                        if (responseList != null && responseList.getData() != null) {
                            // Appends to the adapter's own list and then sets it back, so earlier
                            // pages stay; after the first load page 1 holds comments 1 to 5 and
                            // mPageNum becomes 2, and load-more then adds comments 6 to 10.
                            List<CommentBean> dataList = mArticleCommentAdapter.getData();
                            dataList.addAll(responseList.getData().list);
                            mArticleCommentAdapter.setDataList(dataList);
                            mSmartRefreshLayout.finishRefresh(true);
                            mSmartRefreshLayout.finishLoadmore(true);
                            // The increment happens only here, so a failed request asks for the
                            // same page again next time.
                            mPageNum++;
                        } else {
                            mSmartRefreshLayout.finishLoadmore(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mSmartRefreshLayout.finishLoadmore(false);
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent analytics session calls are paired here and in onPause, and so is the
        // player: playback paused by onPause plays on.
        MobclickAgent.onResume(this);
        mIjkVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mIjkVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish cannot run rewardVideo after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Releases the player set up in initViews.
        mIjkVideoView.release();
    }

    @SuppressLint("CheckResult")
    private void deleteFavorite() {

        // Removes the item from favorites; on any response, it clears the collect flag and shows
        // the plain icon.
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .deleteFavorite(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        if (mBean != null) {
                            // Updating mBean makes the next like tap choose addFavorite.
                            mBean.setCollect(false);
                        }
                        ivLike.setImageResource(R.drawable.activity_article_detail_like_icon);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Handles every click listener set in initViews; each case matches one view id.
        switch (v.getId()) {
            case R.id.tv_send:
                addComment();
                break;


            case R.id.iv_like:

                // Users who are not logged in are sent to the login screen instead of toggling the
                // like.
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this);
                } else {
                    // The like tap does nothing until getDetail has stored mBean, since the
                    // collect state comes from it.
                    if (mBean == null) {
                        return;
                    }
                    if (mBean.isCollect()) {
                        deleteFavorite();
                    } else {
                        addFavorite();
                    }
                }
                break;

            case R.id.iv_share:
                ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "share");
                break;

            // Tapping the edit area switches back to the collapsed content bar.
            case R.id.rl_edit:
                rlContent.setVisibility(View.VISIBLE);
                rlEdit.setVisibility(View.GONE);
                break;
            // Replaces the content bar with the editor, moves focus to the input field and opens
            // the soft keyboard.
            case R.id.tv_content:
                rlContent.setVisibility(View.GONE);
                rlEdit.setVisibility(View.VISIBLE);
                // Focus must be enabled before requestFocus, or the request and showSoftInput have
                // no effect.
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, 0);
                break;
            case R.id.rl_comment:
                // Opens the full comment screen for this item with an empty string as the last
                // argument.
                JumpUtils.jumpToCommentDetailActivity(this, mArticleId, "");
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void addComment() {
        // Posts the typed comment; on success it collapses the editor, hides the keyboard and
        // reloads the comment list from page 1.
        mContent = etContent.getText().toString();
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(mContent)) {
            ToastUtils.INSTANCE.showToast("还没有输入任何评论");
            return;
        }

        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .addComment(mArticleId, mContent, mReplyCommentId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        ToastUtils.INSTANCE.showToast("发送成功");

                        rlContent.setVisibility(View.VISIBLE);
                        rlEdit.setVisibility(View.GONE);
                        KeyboardUtils.hideKeyboard(rlEdit);

                        // Page number and adapter data are reset before getCommentList, so the
                        // reload starts at page 1 and does not append to the old pages.
                        mPageNum = 1;

                        mArticleCommentAdapter.getData().clear();

                        getCommentList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void addFavorite() {
        // Adds the item to favorites; on any response, it sets the collect flag and shows the
        // selected icon.
        Observable<CommonResponse> observable = RetrofitManager
                .getRetrofit()
                .create(ConfigApi.class)
                .addFavorite(mArticleId);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        ToastUtils.INSTANCE.showToast("收藏成功");
                        if (mBean != null) {
                            // Updating mBean makes the next like tap choose deleteFavorite.
                            mBean.setCollect(true);
                        }
                        ivLike.setImageResource(R.drawable.activity_article_detail_like_selected_icon);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }
}
