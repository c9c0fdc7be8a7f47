/*
 * Forwards tagged debug, info and warning messages to Android's Log, turning a null message into
 * an empty string.
 */
package com.zenlalor.util

import android.util.Log

/**
 * 一个简单的日志工具类
 */
object LogUtils {

    /**
     * The null check means a missing value logs an empty line instead of failing.
     */
    fun debug(TAG: String, logTxt: String?) {
        Log.d(TAG, logTxt ?: "")
    }

    fun info(TAG: String, logTxt: String?) {
        Log.i(TAG, logTxt ?: "")
    }

    fun warn(TAG: String, logTxt: String?) {
        Log.w(TAG, logTxt ?: "")
    }
}
