/*
 * Configures the app-wide Glide instance. String models are sent first to ImageProcessingLoader,
 * and by default every request cross-fades drawables and decodes bitmaps and GIF frames in
 * RGB_565.
 */
package com.velvera.common.ui.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream

/**
 * Configuration class for GlideModule implementation
 */
class GlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val factory = ImageProcessingLoader.ImageProcessingLoaderFactory(context)
        // Put the String loader in front of the existing loaders and drop the cached ones
        registry.prepend(String::class.java, InputStream::class.java, factory)
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The cross-fade is registered as the default transition for Drawable targets only.
        val transitionOptions = DrawableTransitionOptions.withCrossFade()
        builder.setDefaultTransitionOptions(Drawable::class.java, transitionOptions)
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000x1000 bitmap
        // takes about 2 MB rather than 4 MB, at the cost of colour depth.
        val decodeFormat = DecodeFormat.PREFER_RGB_565
        // Both the bitmap downsampler key and the GIF decoder key are set, so animated GIF frames
        // use the same format.
        val requestOptions = RequestOptions().set(Downsampler.DECODE_FORMAT, decodeFormat).set(GifOptions.DECODE_FORMAT, decodeFormat)
        builder.setDefaultRequestOptions(requestOptions)
    }
}
