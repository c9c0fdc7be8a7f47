/*
 * Supplies the video controller overlay for the BaseVideoController base. It names the layout to
 * inflate and looks up its child views once in initView. After that it reacts to player states by
 * showing the cover image while idle and hiding it once playing. The getters hand out the
 * looked-up views so outside code can fill in author, description and counts; they return null
 * until initView has run. The share row opens a share dialog through the activity's fragment
 * manager, and the share count text is hidden.
 */
package com.zenlalor.widget.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.util.L;
import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.video.ui.ShareDialogFragment;

/**
 * 仿抖音控制器
 */

public class TikTokController extends BaseVideoController {

    private ImageView ivPraise;
    private LinearLayout llShare;
    private LinearLayout llComment;
    private TextView tvAuthor;
    private TextView tvDesc;
    private TextView tvPraise;
    private TextView tvComment;
    private TextView tvShare;
    private ImageView thumb;
    private Context mContext;

    public LinearLayout getLlPraise() {
        return llPraise;
    }

    private LinearLayout llPraise;

    /**
     * Every constructor keeps the context that the share click needs.
     */
    public TikTokController(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ImageView getIvPraise() {
        return ivPraise;
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public LinearLayout getLlComment() {
        return llComment;
    }

    @Override
    protected int getLayoutId() {
        // The base class inflates this layout, and every id looked up in initView must exist in
        // it. findViewById returns null for a missing id, so a missing share row would fail at
        // setOnClickListener.
        return R.layout.layout_tiktok_controller;
    }

    @Override
    protected void initView() {
        // The base initView runs before the lookups below, all of which read controllerView.
        super.initView();
        thumb = controllerView.findViewById(R.id.iv_thumb);
        ivPraise = controllerView.findViewById(R.id.iv_praise);
        llPraise = controllerView.findViewById(R.id.ll_praise);
        tvAuthor = controllerView.findViewById(R.id.tv_author);
        tvDesc = controllerView.findViewById(R.id.tv_desc);
        tvPraise = controllerView.findViewById(R.id.tv_praise);
        tvComment = controllerView.findViewById(R.id.tv_comment);
        tvShare = controllerView.findViewById(R.id.tv_share);
        llShare = controllerView.findViewById(R.id.ll_share);
        llComment = controllerView.findViewById(R.id.ll_comment);
        llShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is made on every tap and shown under the tag "share".
                ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
                // The cast holds only when mContext, the context the controller was built with,
                // is a BaseActivity.
                dialogFragment.show(((BaseActivity) mContext).getSupportFragmentManager(),"share");
            }
        });
        // The share count view is hidden here, but getTvShare still hands it out, so text set on
        // it stays invisible unless a caller shows it again.
        tvShare.setVisibility(GONE);
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the state first; this override only adds the cover toggle on top.
        super.setPlayState(playState);
        switch (playState) {
            // Idle shows the cover and playing hides it. Prepared only logs, and any other state
            // leaves the cover as it was, so after playing it stays hidden.
            case IjkVideoView.STATE_IDLE:
                L.e("STATE_IDLE");
                thumb.setVisibility(VISIBLE);
                break;
            case IjkVideoView.STATE_PLAYING:
                L.e("STATE_PLAYING");
                thumb.setVisibility(View.GONE);
                break;
            case IjkVideoView.STATE_PREPARED:
                L.e("STATE_PREPARED");
                break;
            default:
                break;
        }
    }

    public TextView getTvAuthor() {
        return tvAuthor;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public TextView getTvPraise() {
        return tvPraise;
    }

    public TextView getTvComment() {
        return tvComment;
    }

    public TextView getTvShare() {
        return tvShare;
    }

    public ImageView getThumb() {
        return thumb;
    }
}
