/*
 * Shows one article's comment list, which pages in as the user scrolls, with the article's praise
 * count, comment count and like icon, and lets the user toggle a favorite and post a comment.
 * onCreate reads the article id, wires the views, and then starts two independent requests:
 * getCommentList for the first page and getDetail for the counts and like state. Later pages come
 * from the refresh layout's load-more callback, which calls getCommentList again. Every request
 * runs on the io scheduler and delivers its result on the main thread, so mBean, mPageNum and the
 * adapter's list are only changed on the UI thread. Tapping the placeholder text swaps the bottom
 * bar into an edit row, and pressing back or a successful send swaps it back.
 */
package com.zenlalor.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.zenlalor.selected.adapter.ArticleCommentAdapter;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.KeyboardUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.util.ViewUtils;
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

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {
    private EmptyRecyclerView recyclerView;
    private ImageView ivLike;
    private RelativeLayout rlContent;
    private RelativeLayout rlEdit;
    private TextView tvContent;
    private TextView tvSend;
    private EditText etContent;
    private TextView tvPraiseNum;
    private TextView tvCommentNum;
    /**
     * Holds the article detail from getDetail and stays null until that request returns data; the
     * like click handler returns early while it is null, so taps made before the detail arrives do
     * nothing.
     */
    private ContentBean mBean;


    /**
     * Stays 0 when the intent carries no "key_item_id" extra, and every request then uses article
     * id 0.
     */
    private int mArticleId = 0;
    /**
     * The 1-based page that the next list request fetches. It only advances after a response with
     * data, so a failed or empty response makes the next load-more request the same page again.
     */
    private int mPageNum = 1;
    /**
     * Sent with every list request. Pages are appended, so after n successful loads the adapter
     * holds at most 5·n comments; for example, three loads give at most 15.
     */
    private int mPageSize = 5;

    private ArticleCommentAdapter mArticleCommentAdapter;
    private EmptyRecyclerView commentRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    //评论内容
    private String mContent;
    //回复的评论ID
    private int mReplyCommentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        mArticleId = getIntent().getIntExtra("key_item_id", 0);
        showBackIcon();
        initViews();
        // The list request and the detail request run at the same time and update different views,
        // so the order in which they return does not matter.
        fetchData();
        getDetail();
        // Each load-more fetches page mPageNum, which the previous successful load has already
        // advanced.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getCommentList();
            }
        });

    }

    private void initViews() {
        ivLike = findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        etContent = findViewById(R.id.edit_content);
        etContent.setOnClickListener(this);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setOnClickListener(this);
        tvPraiseNum = findViewById(R.id.tv_praise_num);
        tvCommentNum = findViewById(R.id.tv_commentNum);
        rlContent = findViewById(R.id.rl_content);
        rlContent.setOnClickListener(this);
        rlEdit = findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        commentRecyclerView = findViewById(R.id.commentRecyclerView);
        mArticleCommentAdapter = new ArticleCommentAdapter(this);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        commentRecyclerView.setAdapter(mArticleCommentAdapter);
        // Pull-to-refresh is turned off, so load-more is the only gesture. The list is reset only
        // after a successful send in addComment.
        mSmartRefreshLayout.setEnableRefresh(false);
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setNestedScrollingEnabled(false);
    }

    private void fetchData() {
        getCommentList();
    }

    private void getDetail() {
        // Builds a ConfigApi proxy from the shared Retrofit instance on every call.
        Observable<CommonResponse<ContentBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).getArticleDetail(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentBean> contentBeanCommonResponse) throws Exception {
                        // A null response or null data leaves the header views as they were.
                        // Failures reach the empty handler below and change nothing either.
                        if (contentBeanCommonResponse != null && contentBeanCommonResponse.getData() != null) {
                            mBean = contentBeanCommonResponse.getData();
                            // The like icon reflects isCollect, the same flag that onClick later
                            // reads to choose between adding and deleting the favorite.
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
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void getCommentList() {
        Observable<CommonResponse<CommentListResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).getCommentList(mArticleId, mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<CommentListResponseBean> responseBeanCommonResponse) throws Exception {
                        if (responseBeanCommonResponse != null && responseBeanCommonResponse.getData() != null) {
                            // Appends the new page to the adapter's current list and passes that
                            // list back, so rows already shown stay in place. For example, page 2
                            // with size 5 adds rows 6 to 10.
                            List<CommentBean> dataList = mArticleCommentAdapter.getData();
                            dataList.addAll(responseBeanCommonResponse.getData().list);
                            mArticleCommentAdapter.setDataList(dataList);
                            // Both indicators are closed; because refresh is disabled, the
                            // load-more indicator is the one a scroll actually opened.
                            mSmartRefreshLayout.finishRefresh(true);
                            mSmartRefreshLayout.finishLoadmore(true);
                            // Incremented only here, after a page has arrived, so a later
                            // load-more asks for the following page.
                            mPageNum++;
                        } else {
                            mSmartRefreshLayout.finishLoadmore(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure leaves mPageNum unchanged, so the next load-more retries the
                        // same page.
                        mSmartRefreshLayout.finishLoadmore(false);
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics session covers only the time this
        // screen is in the foreground.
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
            case R.id.iv_like:
                // Login is checked before mBean, so a guest is sent to the login screen even if
                // the detail has not loaded yet.
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this);
                } else {
                    if (mBean == null) {
                        return;
                    }
                    // The cached collect flag picks the request. The flag and icon change only
                    // after the server answers, so a second tap before then sends the same request
                    // again.
                    if (mBean.isCollect()) {
                        deleteFavorite();
                    } else {
                        addFavorite();
                    }
                }
                break;
            // Tapping the edit row collapses it back to the placeholder bar without sending
            // anything.
            case R.id.rl_edit:
                rlContent.setVisibility(View.VISIBLE);
                rlEdit.setVisibility(View.GONE);
                break;
            case R.id.tv_content:
                rlContent.setVisibility(View.GONE);
                rlEdit.setVisibility(View.VISIBLE);
                // The field must be made focusable and given focus before showSoftInput, because
                // the input method attaches to the focused view; without focus the keyboard would
                // not appear.
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, 0);
                break;
            case R.id.tv_send:
                addComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the edit row is open, back closes it and hides the keyboard instead of leaving the
        // screen; a second press then finishes the activity.
        if (rlEdit.getVisibility() == View.VISIBLE) {
            rlContent.setVisibility(View.VISIBLE);
            rlEdit.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(rlEdit);
        } else
            super.onBackPressed();
    }


    private void addFavorite() {
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).addFavorite(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        // The icon is set to selected even when mBean is still null; only the
                        // cached flag update depends on mBean.
                        ToastUtils.INSTANCE.showToast("收藏成功");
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

    private void deleteFavorite() {
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).deleteFavorite(mArticleId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        // Mirrors addFavorite: the flag is cleared only if the detail has loaded,
                        // and the icon always reverts to unselected.
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        if (mBean != null)
                            mBean.setCollect(false);
                        ivLike.setImageResource(R.drawable.activity_article_detail_like_icon);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    private void addComment() {
        // TextUtils.isEmpty only rejects null or zero-length text, so a comment made only of
        // spaces is still sent.
        mContent = etContent.getText().toString();
        if (TextUtils.isEmpty(mContent)) {
            ToastUtils.INSTANCE.showToast("还没有输入任何评论");
            return;
        }
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).addComment(mArticleId, mContent, mReplyCommentId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        ToastUtils.INSTANCE.showToast("发送成功");
                        rlContent.setVisibility(View.VISIBLE);
                        rlEdit.setVisibility(View.GONE);
                        KeyboardUtils.hideKeyboard(rlEdit);
                        // Paging is reset and the adapter's list cleared before refetching, so the
                        // list restarts from page 1 as the server now returns it, rather than
                        // appending page 1 after the pages already shown.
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

}
