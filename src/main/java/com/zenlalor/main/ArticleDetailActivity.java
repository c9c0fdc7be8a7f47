/*
 * Shows one article: its page loads in a WebView, while Retrofit/RxJava requests run on the io
 * scheduler and deliver on the main thread to fill in the favorite state and counts, three
 * recommendations and a paged comment list. A 20-second countdown starts once the views are set
 * up, requests a reading reward when it ends, and is cancelled in onDestroy. The bottom bar swaps
 * between a placeholder row (rlContent) and an edit row (rlEdit), and a sent comment resets paging
 * and reloads the list. Two pieces of state are shared across the callbacks: mBean, which stays
 * null until getDetail succeeds and gates the like button, and mPageNum, which only advances after
 * a comment page arrives.
 */
package com.zenlalor.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zenlalor.util.EmojiUtils;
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

/**
 * 文章详情页
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {


    private SmartRefreshLayout mSmartRefreshLayout;
    private EmptyRecyclerView recyclerView;
    private ImageView ivLike;
    private ImageView ivShare;
    private TextView tvContent;
    private RelativeLayout rlContent;
    private RelativeLayout rlEdit;
    private TextView tvSend;
    private EditText etContent;
    private TextView tvPraiseNum;
    private TextView tvCommentNum;
    private RelativeLayout rlComment;
    private EmptyRecyclerView commentRecyclerView;

    private WebView mWebView;
    private WebSettings mWebSettings;
    private ArticleDetailRecAdapter mRecAdapter;
    private ArticleCommentAdapter mArticleCommentAdapter;
    /**
     * Read from the "key_item_id" extra and 0 if absent; every request and the page address use
     * this id.
     */
    private int mArticleId;
    /**
     * onCreate appends the article id once to this base before initViews loads it, e.g. id 42
     * gives the base followed by "42".
     */
    private String mUrl = "http://api.article-reader.example/v1/page/article/";
    /**
     * Null until getDetail succeeds; addFavorite and deleteFavorite flip its collect flag, so the
     * next like tap chooses the opposite request.
     */
    private ContentBean mBean;
    private String mContent;
    /**
     * No method here assigns this field, so addComment always sends its default value 0.
     */
    private int mReplyCommentId;

    private CountDownTimer mCountDownTimer;
    /**
     * Countdown length in milliseconds: 20000 means the reward is requested 20 seconds after the
     * views are set up.
     */
    private long mCountDownTime = Constants.REWARD_COUNT_DOWN_TIME;

    /**
     * mPageNum is the 1-based page the next getCommentList call asks for, and mPageSize is the
     * number of comments per page.
     */
    private int mPageNum = 1;
    private int mPageSize = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // The id must be read and appended to mUrl before initViews, because initViews loads mUrl
        // straight away.
        mArticleId = getIntent().getIntExtra("key_item_id", 0);
        mUrl = mUrl + mArticleId;
        showBackIcon();
        // initViews creates the adapters that the fetchData and getDetail callbacks write into, so
        // it has to run before them; it also starts the reward countdown.
        initViews();
        fetchData();
        getDetail();
        // Each load-more gesture requests the page in mPageNum, which the previous successful page
        // has already advanced.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getCommentList();
            }
        });
    }

    /**
     * The interval is 1000 ms but onTick does nothing; only onFinish matters, and it calls
     * rewardArticle once after mCountDownTime.
     */
    private void startCountTime() {
        mCountDownTimer = new CountDownTimer(mCountDownTime, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                rewardArticle();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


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
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        mWebView = (WebView) findViewById(R.id.webView);
        commentRecyclerView = (EmptyRecyclerView) findViewById(R.id.commentRecyclerView);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);                          //设置加载进来的页面自适应手机屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);                              //设置出现缩放工具
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);                     //是否显示放大缩小按钮
        // JavaScript is turned on for the article page before it is loaded.
        mWebSettings.setJavaScriptEnabled(true);
        // mUrl already ends with the article id at this point.
        mWebView.loadUrl(mUrl);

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

        // The empty tip is attached only to the recommendation list, not to the comment list.
        TextView textViewEmpty = (TextView) findViewById(R.id.empty_tips);//暂无内容
        recyclerView.setEmptyView(textViewEmpty);
        // Pull-to-refresh is turned off, so the layout is used only for load-more on the comment
        // list.
        mSmartRefreshLayout.setEnableRefresh(false);//禁用刷新
        commentRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the comment list moves with the enclosing scroll layout
        // instead of scrolling by itself.
        commentRecyclerView.setNestedScrollingEnabled(false);

        // The countdown starts whether or not the page or the requests load successfully.
        startCountTime();
    }

    /**
     * Both requests are sent independently and may finish in either order; the comment request
     * asks for page 1, since mPageNum starts at 1.
     */
    private void fetchData() {
        getRecList();
        getCommentList();
    }

    /**
     * 奖励
     */
    @SuppressLint("CheckResult")
    private void rewardArticle() {
        // The response is checked for null and for null data, but a toast appears only when the
        // reward code is 0 and the reward type is 1, e.g. amount 10 gives "恭喜您获得10金币奖励"; every
        // other outcome stays silent.
        Observable<CommonResponse<RewardResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).rewardArticle(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            RewardBean rewardBean = response.getData().getReward();
                            if (rewardBean.getRewardCode() == 0 && rewardBean.getRewardType() == 1) {
                                String hint = String.format("恭喜您获得%s金币奖励", String.valueOf(rewardBean.getAmount()));
                                ToastUtils.INSTANCE.showToast(hint);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any request failure shows this same fixed toast text.
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    /**
     * 获取文章详情
     */
    @SuppressLint("CheckResult")
    private void getDetail() {
        // On success it stores the detail in mBean, picks the like icon from isCollect, and shows
        // the praise and comment counts.
        Observable<CommonResponse<ContentBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).getArticleDetail(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            mBean = response.getData();
                            if (mBean.isCollect()) {
                                ivLike.setImageResource(R.drawable.activity_article_detail_like_selected_icon);
                            } else {
                                ivLike.setImageResource(R.drawable.activity_article_detail_like_icon);
                            }
                            tvPraiseNum.setText(String.valueOf(mBean.getPraiseNum()));
                            tvCommentNum.setText(String.valueOf(mBean.getCommentNum()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are ignored here, so mBean stays null and the like button keeps
                    // returning early.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 同类推荐
     */
    @SuppressLint("CheckResult")
    private void getRecList() {
        // Always asks for page 1 with 3 items and replaces the adapter's list, so it is never
        // paged.
        Observable<CommonResponse<ContentListResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).getRecommendList(mArticleId, 1, 3);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentListResponseBean> responseList) throws Exception {
                        if (responseList != null && responseList.getData() != null) {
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

    /**
     * 评论列表
     */
    @SuppressLint("CheckResult")
    private void getCommentList() {
        // A successful response appends its comments to the adapter's existing list instead of
        // replacing it, ends both the refresh and load-more indicators, and then advances
        // mPageNum.
        Observable<CommonResponse<CommentListResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).getCommentList(mArticleId, mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<CommentListResponseBean> responseList) throws Exception {
                        if (responseList != null && responseList.getData() != null) {
                            // The adapter's own list is extended in place and set back, e.g. 5
                            // comments from page 1 followed by page 2 gives up to 10 rows.
                            List<CommentBean> dataList = mArticleCommentAdapter.getData();
                            dataList.addAll(responseList.getData().list);
                            mArticleCommentAdapter.setDataList(dataList);
                            mSmartRefreshLayout.finishRefresh(true);//刷新成功
                            mSmartRefreshLayout.finishLoadmore(true);//加载成功
                            // Incremented only on success, so after a failed request the next
                            // load-more asks for the same page again.
                            mPageNum ++ ;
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
        // The analytics session is resumed here and paused in onPause, so the two calls stay
        // paired with the lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点赞
            case R.id.iv_like:
                // Liking requires a logged-in user; otherwise the login screen opens.
                if (UserManager.isLogined()) {
                    // Until getDetail has filled mBean, the favorite state is unknown, so the tap
                    // does nothing.
                    if (mBean == null) return;
                    if (mBean.isCollect()) {
                        deleteFavorite();
                    } else {
                        addFavorite();
                    }
                } else {//未登录
                    JumpUtils.jumpToLoginActivity(this);
                }
                break;
            //分享
            case R.id.iv_share:
                ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "share");
                break;
            //进入评论列表
            case R.id.rl_comment:
                // Opens the full comment screen for this article with an empty string as the third
                // argument.
                JumpUtils.jumpToCommentDetailActivity(this, mArticleId, "");
                break;
            //隐藏评论框
            case R.id.rl_edit:
                // Tapping the edit row's background closes the editor and brings back the
                // placeholder row.
                rlContent.setVisibility(View.VISIBLE);
                rlEdit.setVisibility(View.GONE);
                break;
            //显示键盘
            case R.id.tv_content:
                rlContent.setVisibility(View.GONE);
                rlEdit.setVisibility(View.VISIBLE);
                // The field is made focusable before requestFocus so it can take focus, and only
                // then is the soft keyboard asked to show.
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, 0);
                break;
            //发送评论
            case R.id.tv_send:
                addComment();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the editor is open, the first back press only closes it and hides the keyboard; a
        // second press leaves the screen.
        if (rlEdit.getVisibility() == View.VISIBLE) {
            rlContent.setVisibility(View.VISIBLE);
            rlEdit.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(rlEdit);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 收藏- 点赞
     */
    @SuppressLint("CheckResult")
    private void addFavorite() {
        // The response body is not examined: any successful emission counts as favorited, and
        // mBean and the icon are updated only on that path.
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).addFavorite(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast("收藏成功");
                        // The extra null check keeps this callback free of null dereferences even
                        // if mBean is still null when the response arrives.
                        if (mBean != null) {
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

    /**
     * 取消收藏 -取消点赞
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite() {
        // Mirrors addFavorite: any successful emission clears the collect flag and restores the
        // unselected icon.
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).deleteFavorite(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        if (mBean != null) {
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

    /**
     * 添加评论
     */
    @SuppressLint("CheckResult")
    private void addComment() {
        // TextUtils.isEmpty rejects only null or "", so text made of spaces alone is still sent.
        mContent = etContent.getText().toString();
        if (TextUtils.isEmpty(mContent)) {
            ToastUtils.INSTANCE.showToast("还没有输入任何评论");
            return;
        }
        // The raw text is passed through EmojiUtils.getString before it goes into the request.
        String content = EmojiUtils.getString(mContent);
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).addComment(mArticleId,content,mReplyCommentId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast("发送成功");
                        rlContent.setVisibility(View.VISIBLE);
                        rlEdit.setVisibility(View.GONE);
                        KeyboardUtils.hideKeyboard(rlEdit);
                        // Paging goes back to page 1 and the adapter list is cleared, so the
                        // reload shows the first page with the new comment instead of appending to
                        // old rows.
                        mPageNum = 1;
                        mArticleCommentAdapter.getData().clear();
                        getCommentList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed send leaves the editor open with its text, so the user can tap
                        // send again.
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }
}
