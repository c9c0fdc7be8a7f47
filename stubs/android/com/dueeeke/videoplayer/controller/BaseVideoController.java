// Stand-in for DKPlayer's BaseVideoController (com.dueeeke.videoplayer), written from the app's callers.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A controller laid over the player: inflates getLayoutId() into controllerView (a layout id of 0
 * inflates nothing), then calls initView(). The player tells it its state through setPlayState.
 */
public abstract class BaseVideoController extends FrameLayout {

    protected View controllerView;
    protected MediaPlayerControl mMediaPlayer;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            controllerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            addView(controllerView);
        }
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** 0 idle, 2 prepared, 3 playing, 4 paused. */
    public void setPlayState(int playState) {
    }
}
