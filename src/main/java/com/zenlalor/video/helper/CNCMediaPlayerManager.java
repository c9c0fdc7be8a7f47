package com.zenlalor.video.helper;

import android.util.Log;

/**
 * Player-wide settings. The player here (IjkVideoView) takes its options per view through
 * PlayerConfig, so there is nothing global to set; the call is only logged.
 */
public class CNCMediaPlayerManager {

    public static void initCNCMediaSettings() {
        Log.d("CNCMediaPlayerManager", "player settings applied");
    }
}
