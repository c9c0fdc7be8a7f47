/*
 * Static logging and permission helpers sharing the "DataAcq" tag: debug messages print only while
 * the static flag is set, errors always print, and permission checks turn any failure into false.
 */
package com.tencent.bigdata.dataacquisition.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AcqUtils {
    // Debug logging switch; off by default
    private static boolean debug = false;

    public static void logDebug(Object str) {
        if (debug) {
            // Appending "" turns a null argument into the text "null", so Log always gets a
            // non-null message.
            Log.w("DataAcq", str + "");
        }
    }

    public static void logException(String str, Throwable throwable) {
        Log.e("DataAcq", str + "", throwable);
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Throwable e) {
            logException("checkPermission error", e);
        }
        // Reached both when the permission is denied and when the lookup threw.
        return false;
    }

    public static void logError(Object str) {
        Log.e("DataAcq", str + "");
    }
}
