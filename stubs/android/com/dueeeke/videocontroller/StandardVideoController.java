// Stand-in for DKPlayer's StandardVideoController (com.dueeeke.videocontroller), written from the app's callers.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * One centred play/pause button that starts or pauses the player it controls.
 */
public class StandardVideoController extends BaseVideoController {

    private ImageView mPlayButton;

    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** No layout: initView builds the button. */
    @Override
    protected int getLayoutId() {
        // Returns 0, so nothing is inflated and only the button built in initView shows, unlike
        // DKPlayer, whose StandardVideoController inflates a full control layout.
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        mPlayButton = new ImageView(getContext());
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer == null) {
                    return;
                }
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.start();
                }
            }
        });
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        mPlayButton.setImageResource(playState == IjkVideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
