/*
 * Shows the replies to one comment in a bottom sheet, pages through them from the server, and lets
 * a logged-in user post a new reply. The parent comment and an adapter position arrive as fragment
 * arguments. onCreateView wires the views, reads those arguments and loads the first page. onStart
 * then sizes the sheet and expands it. Paging state lives in mNextId, which fetchReplyListData
 * shares between the first load, scroll-triggered loads and the reload after a reply is sent.
 */
package com.zenlalor.video.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.VideoApi;
import com.zenlalor.event.RefreshVideoPageEvent;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.comments.CommentsBean;
import com.zenlalor.util.CommonUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.adapter.ReplyListAdapter;
import com.zenlalor.video.helper.SendHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * 回复列表
 */

public class ReplyDialogFragment extends BottomSheetDialogFragment {
    private final String TAG = "CommentReply";

    /**
     * Argument keys: KEY_TOP_DATA must hold a Serializable CommentsBean for the parent comment,
     * and KEY_POS an int that is handed to ReplyListAdapter.
     */
    public static final String KEY_TOP_DATA = "key_top_data";
    public static final String KEY_POS      = "key_pos";

    /**
     * Id of the parent comment, copied from mTopData; both the reply query and new replies use it.
     */
    private int           mCommentId  = 0;
    private int           mPos        = 0;
    /**
     * Paging cursor: null requests the first page, a value from response.getNext() requests the
     * following page, and 0 means there are no more pages.
     */
    private Integer       mNextId     = null;
    private CommentsBean  mTopData;
    private ReplyListAdapter mAdapter;

    private TextView    tv_title;
    private ImageView   iv_close;
    private EditText    et_input;
    private RecyclerView recyclerView;

    public static ReplyDialogFragment newInstance() {
        return new ReplyDialogFragment();
    }

    public ReplyDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");
        if (getContext() == null) return super.onCreateDialog(savedInstanceState);
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View dialogView = inflater.inflate(R.layout.video_comment_replylist_dialog, container, false);
        // initView must run before initData, because initData writes to tv_title and recyclerView.
        initView(dialogView);
        initData();
        return dialogView;
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.title);
        iv_close = view.findViewById(R.id.close);
        et_input = view.findViewById(R.id.input);
        recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        // Loads more only after a scroll has come to rest while the last adapter item is on
        // screen. For example, with 10 items, a fling that ends with position 9 visible triggers
        // one load.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean canLoad = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoad) {
                    fetchReplyListData(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // visibleItemCount > 0 keeps an empty list from matching, since then
                // totalItemCount - 1 is -1 and no item is visible.
                if (visibleItemCount > 0 && lastVisibleItemPos == totalItemCount - 1) {
                    canLoad = true;
                } else {
                    canLoad = false;
                }
            }
        });
    }

    /**
     * Without arguments nothing is bound and mCommentId stays 0, but the first fetch still runs.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTopData = (CommentsBean) bundle.getSerializable(KEY_TOP_DATA);
            mPos = bundle.getInt(KEY_POS);

            mAdapter = new ReplyListAdapter(getActivity(), mPos);
            recyclerView.setAdapter(mAdapter);
            if (mAdapter != null) {
                mAdapter.setTopData(mTopData);
            }
            // The title shows the formatted reply count taken from the parent comment, followed by
            // the reply suffix.
            String count = CommonUtils.formatNumber(mTopData.getReplyCount());
            tv_title.setText(count + "条回复");
            mCommentId = mTopData.getId();
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The field cannot take focus, so a tap opens InputDialogFragment instead of the keyboard.
        et_input.setFocusable(false);
        et_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to phone login and no input dialog opens.
                if (!UserManager.isLogined()) {
                    UserManager.phoneLogin(getActivity());
                    return;
                }
                InputDialogFragment dialog = new InputDialogFragment();
                Bundle args = new Bundle();
                args.putString(InputDialogFragment.KEY_INPUT_TYPE, InputDialogFragment.TYPE_NEW_REPLY);
                args.putInt(InputDialogFragment.KEY_RELATED_ID, mCommentId);
                dialog.setArguments(args);

                dialog.setSendListener(new InputDialogFragment.ISendListener() {
                    @Override
                    public void onSendComment(String reply) {
                        Log.d("Reply: ", reply);
                        SendHelper.sendReply(reply, mCommentId, new SendHelper.OnSendListener() {
                            @Override
                            public void onSuccess() {
                                // Adds one to the cached count locally rather than re-reading the
                                // parent comment, so the title updates at once.
                                int count = mTopData.getReplyCount() + 1;
                                mTopData.setReplyCount(count);
                                tv_title.setText(CommonUtils.formatNumber(count) + "条回复");

                                // Reloads from the first page, because isMore=false resets the
                                // cursor and replaces the list.
                                fetchReplyListData(false);

                                // Tells other listeners that the video page data changed, for
                                // example its comment count.
                                EventBus.getDefault().post(new RefreshVideoPageEvent());
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                });

                dialog.show(getActivity().getSupportFragmentManager(), "NewReply");
            }
        });

        fetchReplyListData(false);
    }

    /**
     * Requests up to 10 replies starting at mNextId on the io scheduler and delivers them on the
     * main thread. A first page replaces the adapter data and a later page is appended. A null or
     * empty response leaves both the list and the cursor unchanged, and errors are only printed.
     */
    private void fetchReplyListData(final boolean isMore) {
        if (!isMore) mNextId = null;
        // A cursor of 0 marks the last page, so no request is sent.
        if (mNextId!= null && mNextId == 0) {
            return;
        }
        Observable<CommonListResponse<CommentsBean>> observable = api().create(VideoApi.class).getReplies(mCommentId, 10, mNextId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommentsBean> response) throws Exception {
                        if ((response != null) && (response.getData() != null) && (response.getData().size() > 0)) {
                            mNextId = response.getNext();
                            if (isMore) {
                                mAdapter.appendData(response.getData());
                            } else {
                                mAdapter.setDataList(response.getData());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Keeps the window from resizing or panning when the keyboard shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Fixes the sheet height before it expands, so STATE_EXPANDED opens it at that height.
            layoutParams.height = getHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Sheet height is the screen height minus a band of 211/375 of the screen width minus the
     * status bar. For example, on a 1080x1920 screen with a 63px status bar: 211*1080/375 = 607,
     * and 1920-607-63 = 1250. It stays 1920 when no context or window manager is available.
     */
    private int getHeight() {
        int peekHeight = 1920;
        if (getContext() != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getSize(point);
                peekHeight = point.y - (int) (211.0 * point.x / 375.0) - getStatusBarHeight();
            }
        }
        return peekHeight;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // The top of the decor view's visible frame is taken as the status bar height, so the
        // activity must still be attached.
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Set only in onStart when the sheet view is found, so it is null before that.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    private Retrofit api() {
        return RetrofitManager.getRetrofit();
    }
}
