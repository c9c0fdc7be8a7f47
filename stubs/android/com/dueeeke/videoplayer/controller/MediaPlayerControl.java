// Stand-in for DKPlayer's MediaPlayerControl (com.dueeeke.videoplayer), written from the app's callers.
package com.dueeeke.videoplayer.controller;

/**
 * The player calls a controller makes; IjkVideoView implements it and hands itself to its
 * controller.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    boolean isPlaying();
}
