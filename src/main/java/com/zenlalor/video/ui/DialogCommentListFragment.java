/*
 * Shows an article's comments in a bottom sheet, loads them page by page, and posts new ones.
 * initView reads the article id from the fragment arguments, builds the list and requests the
 * first page. Each load-more gesture then requests the next page through getCommentList. Each page
 * is appended to the adapter's list, and mPageNum advances only after a successful response.
 * Posting through addComment clears the list and resets mPageNum, so the reload starts again at
 * page 1. Network calls run on the io scheduler, and their results are handled on the main thread.
 */
package com.zenlalor.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.model.CommentBean;
import com.zenlalor.model.CommentListResponseBean;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.selected.adapter.ArticleCommentAdapter;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.util.ViewUtils;
import com.zenlalor.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DialogCommentListFragment extends BottomSheetDialogFragment implements View.OnClickListener {


    /**
     * initView reads the id only under this key, so getInstance must be called with it as
     * keyArticleId. Under any other key mArticleId stays 0.
     */
    public static String KEY_ARTICLE_ID = "KEY_ARTICLE_ID";

    private EditText edit_content;

    private TextView tv_submit_comment;

    private ArticleCommentAdapter mArticleCommentAdapter;

    private EmptyRecyclerView commentRecyclerView;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Paging state. mPageNum is the next page to request: it starts at 1, goes up by one after
     * each successful load, and goes back to 1 after a comment is posted or when the view is built
     * again.
     */
    private int mArticleId = 0;
    private int mPageNum = 1;
    private int mPageSize = 20;

    private String mContent;
    /**
     * Sent as the reply-target id with each new comment in addComment.
     */
    private int mReplyCommentId;

    /**
     * volatile so the double-checked null test in getInstance sees a fully built instance when
     * another thread created it.
     */
    private static volatile DialogCommentListFragment singleton;

    /**
     * Returns the same instance on every call, with its arguments set to articleId under the key
     * keyArticleId (KEY_ARTICLE_ID).
     */
    public static DialogCommentListFragment getInstance(String keyArticleId, int articleId) {
        if (singleton == null) {
            synchronized (DialogCommentListFragment.class) {
                if (singleton == null) {
                    singleton = new DialogCommentListFragment();
                }
            }
        }
        // A fresh Bundle replaces the earlier arguments on each call, so the shared instance keeps
        // the last articleId passed.
        Bundle bundle = new Bundle();
        bundle.putInt(keyArticleId, articleId);
        singleton.setArguments(bundle);
        return singleton;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        edit_content = (EditText) rootView.findViewById(R.id.edit_content);
        tv_submit_comment = (TextView) rootView.findViewById(R.id.tv_submit_comment);

        tv_submit_comment.setOnClickListener(this);
        commentRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.commentRecyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // Each pull to load more fetches page mPageNum. For example, after the first page mPageNum
        // is 2, so with a page size of 20 the next request asks for items 21 to 40.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getCommentList();
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            mArticleId = bundle.getInt(KEY_ARTICLE_ID);
        }
        // A new adapter starts empty, which getCommentList relies on when it appends the first
        // page.
        mArticleCommentAdapter = new ArticleCommentAdapter(getActivity());
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        commentRecyclerView.setAdapter(mArticleCommentAdapter);
        // The first page is loaded as soon as the view is built, so it is requested again each
        // time the view is recreated, into the new empty adapter.
        mPageNum = 1;
        getCommentList();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id has no action here.
            case R.id.tv_send_code:
                break;
            case R.id.tv_submit_comment:
                addComment();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void getCommentList() {
        // Builds the request from the current article id, page number and page size, so mPageNum
        // must already name the page wanted.
        Observable<CommonResponse<CommentListResponseBean>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).getCommentList(mArticleId, mPageNum, mPageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<CommentListResponseBean> responseList) throws Exception {
                        // With a null response or null data nothing is appended and mPageNum stays
                        // the same, so the next load-more asks for that page again.
                        if (responseList != null && responseList.getData() != null) {
                            // Appends to the adapter's current list and hands it back, so earlier
                            // pages stay in place above the new one.
                            List<CommentBean> dataList = mArticleCommentAdapter.getData();
                            dataList.addAll(responseList.getData().list);
                            mArticleCommentAdapter.setDataList(dataList);
                            mSmartRefreshLayout.finishRefresh(true);
                            mSmartRefreshLayout.finishLoadmore(true);
                            // Advanced only here, after the items are in the list.
                            mPageNum++;

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only a toast is shown; the list and mPageNum are left as they
                        // were.
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void addComment() {
        mContent = edit_content.getText().toString();
        // Blank text stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(mContent)) {

            ToastUtils.INSTANCE.showToast("还没有输入任何评论");
            return;
        }
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).addComment(mArticleId, mContent, mReplyCommentId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse responseList) throws Exception {
                        ToastUtils.INSTANCE.showToast("发送成功");
                        // Reset before the reload because getCommentList appends to the adapter's
                        // data and then advances the page. Without clearing the list and setting
                        // page 1, the fresh first page would be added after the old items.
                        mPageNum = 1;
                        mArticleCommentAdapter.getData().clear();
                        // Clearing the field after a successful post means a second tap finds it
                        // empty and only shows the toast.
                        edit_content.setText("");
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
