// Stand-in for DKPlayer's log helper L (com.dueeeke.videoplayer.util), written from the app's callers.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {
    private static final String TAG = "VideoPlayer";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
