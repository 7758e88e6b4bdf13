package com.velvera.spicerack.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.image.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velvera.spicerack.data.model.Image

/** Glide loads of the spice-rack views' images. */
object SpicyGlideUtils {

    /** Loads [url] sized to the image's own width and height (when known). */
    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView, width: Int, height: Int) {
        val request = Glide.with(context).load(url)
        (if (width > 0 && height > 0) request.override(width, height) else request).into(imageView)
    }

    /** Like [load], with no cross-fade when the image arrives. */
    @JvmStatic
    fun loadWithoutCrossfade(context: Context?, url: String?, imageView: ImageView, width: Int, height: Int) {
        val request = Glide.with(imageView).load(url).dontAnimate()
        (if (width > 0 && height > 0) request.override(width, height) else request).into(imageView)
    }

    /** A quiz question's header image, fitted to the view. */
    @JvmStatic
    fun loadQuizQuestionImage(url: String?, imageView: ImageView) {
        Glide.with(imageView.context).load(url).fitCenter().into(imageView)
    }

    /** A hidden (tap to reveal) image: blurred, sized to [width] at the image's own aspect ratio. */
    @JvmStatic
    fun loadBlurredImage(image: Image, width: Int, imageView: ImageView) {
        val height = if (image.width > 0) width * image.height / image.width else image.height
        val request = Glide.with(imageView.context).load(image.url).transform(BlurTransformation(imageView.context))
        (if (width > 0 && height > 0) request.override(width, height) else request).into(imageView)
    }

    /** Told when a result image has loaded. */
    interface GlideSuccessListener {
        fun onSuccess(resource: Drawable, model: String)
    }

    /** A quiz result's image; [listener] hears when it has loaded. */
    @JvmStatic
    fun loadQuizResultsView(url: String, imageView: ImageView, width: Int, height: Int, listener: GlideSuccessListener) {
        val request = Glide.with(imageView.context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                listener.onSuccess(resource, url)
                return false
            }
        })
        (if (width > 0 && height > 0) request.override(width, height) else request).into(imageView)
    }
}
