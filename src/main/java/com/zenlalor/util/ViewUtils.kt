/*
 * Supplies screen-size values read once from the application's display metrics, factories for
 * RecyclerView dividers and top decorations, and dp/px conversions. The width, height and ratio
 * are copied on first use of the object.
 */
package com.zenlalor.util

import android.content.Context
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics

import com.zenlalor.app.MyApp
import com.zenlalor.home.serialshot.SerialsDecoration
import com.zenlalor.view.MyDividerDrawable

object ViewUtils {

    private var displayMetrics: DisplayMetrics = MyApp.INSTANCE.resources.displayMetrics
    /**
     * Stored as a plain Int, so it keeps the first value read and does not follow later rotation
     * or resizing.
     */
    private var SCREEN_WIDTH: Int = displayMetrics.widthPixels
    private var SCREEN_HEIGHT: Int = displayMetrics.heightPixels
    /**
     * Multiplying by 1f avoids integer division, so a 1080 by 1920 screen gives 0.5625 rather than
     * 0.
     */
    private var SCREEN_RATIO: Float = ((SCREEN_WIDTH * 1f) / SCREEN_HEIGHT)

    fun getDisplayMetrics() = displayMetrics
    fun getSCREEN_WIDTH() = SCREEN_WIDTH
    fun getSCREEN_HEIGHT() = SCREEN_HEIGHT
    fun getSCREEN_RATIO() = SCREEN_RATIO

    /**
     * Builds a vertical-list divider that draws with MyDividerDrawable.
     */
    fun getDividerItemDecoration(context: Context): DividerItemDecoration {
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(MyDividerDrawable())
        return itemDecoration
    }

    /**
     * Same as above, but passes padding to the drawable.
     */
    fun getDividerItemDecoration(context: Context, padding: Int): DividerItemDecoration {
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(MyDividerDrawable(padding))
        return itemDecoration
    }

    fun getItemTopDecoration(): RecyclerView.ItemDecoration {
        // Returns a new decoration on each call, so two lists never share one instance.
        return SerialsDecoration()
    }

    /**
     * dp转px
     */
    fun dp2px(dp: Float): Int {
        val resources = MyApp.INSTANCE.resources
        val displayMetrics = resources.displayMetrics
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10dp at density 2.75 gives
        // 27.5 plus 0.5, which is 28.
        return (dp * displayMetrics.density + 0.5f).toInt()
    }

    /**
     * px转dp
     */
    fun px2dp(px: Int): Float {
        val resources = MyApp.INSTANCE.resources
        val displayMetrics = resources.displayMetrics
        // No rounding is applied, so 28px at density 2.75 gives about 10.18dp.
        return px / displayMetrics.density
    }

}
