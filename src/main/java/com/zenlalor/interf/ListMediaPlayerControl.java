/*
 * Player control contract that adds a skip-to-next action on top of MediaPlayerControl.
 */
package com.zenlalor.interf;

import com.dueeeke.videoplayer.controller.MediaPlayerControl;

public interface ListMediaPlayerControl extends MediaPlayerControl {

    /**
     * 跳到下一个视频
     */
    void skipToNext();
}
