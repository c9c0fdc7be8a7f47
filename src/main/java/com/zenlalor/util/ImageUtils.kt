/*
 * Loads images into an ImageView through Glide, from either a URL string or a drawable resource
 * id, and always uses the application instance as Glide's context. Each overload builds a
 * RequestOptions with a placeholder and error drawable, adds a crop transformation and then starts
 * the load. Square images share one placeholder and can optionally get rounded corners, while
 * circle images share a different placeholder and are circle-cropped.
 */
package com.zenlalor.util

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zenlalor.R
import com.zenlalor.app.MyApp

/**
 * 显示图片
 */
object ImageUtils {

    /**
     * Shortcut for the URL overload with withAngle false, so the image is only center-cropped.
     */
    fun showImage(imageView: ImageView, imageUrl: String) {
        showImage(imageView, imageUrl, false)
    }

    /**
     * Shortcut for the resource-id overload with withAngle false.
     */
    fun showImage(imageView: ImageView, resId: Int) {
        showImage(imageView, resId, false)
    }

    /**
     * The placeholder shows while loading and the error drawable replaces it if the load fails.
     */
    fun showImage(imageView: ImageView, imageUrl: String, withAngle: Boolean) {
        val requestOptions = RequestOptions()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

        //圆角图片
        if (withAngle) {
            // 多重变换
            val multiTrans = MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(MyApp.INSTANCE.resources.getDimensionPixelOffset(R.dimen.corner_radius)))
            // Center-crop runs before rounding so the corners are cut on the already-cropped
            // bitmap; in the reverse order the crop could trim the rounded corners away.
            requestOptions.transform(multiTrans)
        } else {
            // With no rounding the image is only scaled to fill the view and trimmed at the edges.
            requestOptions.centerCrop()
        }
        // Loading through the application context ties the request to the app's lifecycle rather
        // than to any screen's lifecycle.
        Glide.with(MyApp.INSTANCE)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView)

    }

    /**
     * Same steps as the URL overload, except that Glide is given a drawable resource id.
     */
    fun showImage(imageView: ImageView, resId: Int, withAngle: Boolean) {
        val requestOptions = RequestOptions()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

        //圆角图片
        if (withAngle) {
            // 多重变换
            val multiTrans = MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(MyApp.INSTANCE.resources.getDimensionPixelOffset(R.dimen.corner_radius)))
            requestOptions.transform(multiTrans)
        } else {
            requestOptions.centerCrop()
        }

        Glide.with(MyApp.INSTANCE)
                .load(resId)
                .apply(requestOptions)
                .into(imageView)
    }

    /**
     * Circle images use a different placeholder and error drawable, and CircleCrop crops the image
     * to a circle.
     */
    fun showCircleImage(imageView: ImageView, imageUrl: String) {
        val requestOptions = RequestOptions()
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .transform(CircleCrop())
        Glide.with(MyApp.INSTANCE)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView)
    }

    /**
     * Resource-id version of the circle load, with the same placeholder and transformation.
     */
    fun showCircleImage(imageView: ImageView, resId: Int) {
        val requestOptions = RequestOptions()
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .transform(CircleCrop())
        Glide.with(MyApp.INSTANCE)
                .load(resId)
                .apply(requestOptions)
                .into(imageView)
    }
}
