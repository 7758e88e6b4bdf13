package com.velvera.spicerack.ui.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Glide loads of the spice-rack views' images. */
object SpicyGlideUtils {

    /** Loads [url] sized to the image's own width and height (when known). */
    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView, width: Int, height: Int) {
        val request = Glide.with(context).load(url)
        (if (width > 0 && height > 0) request.override(width, height) else request).into(imageView)
    }

    /** A quiz question's header image, fitted to the view. */
    @JvmStatic
    fun loadQuizQuestionImage(url: String?, imageView: ImageView) {
        Glide.with(imageView.context).load(url).fitCenter().into(imageView)
    }
}
