/*
 * Checks whether an expiry given in seconds is still in the future.
 */
package com.zenlalor.util;

import android.util.Log;

public class VipUtils {
    public static final String TAG = VipUtils.class.getSimpleName();

    public static boolean isVip(int time) {
        // Casting before multiplying keeps seconds times 1000 from overflowing int.
        long vipT = (long) time * 1000;
        long curT = System.currentTimeMillis();
        Log.i(TAG, "curT: " + curT + "\nvipT: " + vipT + "\nbakT: " + time);
        return curT < vipT;
    }
}
