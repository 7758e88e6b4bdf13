package com.velvera.common.ui.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.e
import com.google.android.gms.internal.ads.rf_2
import f1.v_2
import java.io.InputStream
import k1.h_2
import r1.g
import z0.b_2

/**
 * Configuration class for GlideModule implementation
 */
class GlideModule : p1.a_2() {
    override fun a(context: Context, glide: Glide, registry: Registry) {
        val factory = ImageProcessingLoader.ImageProcessingLoaderFactory(context)
        // Put the String loader in front of the existing loaders and drop the cached ones
        val modelLoaderRegistry = registry.a
        synchronized(modelLoaderRegistry) {
            val multiFactory = modelLoaderRegistry.a
            synchronized(multiFactory) {
                // Index 0 puts this entry ahead of the loaders already in the list.
                multiFactory.a.add(0, v_2.b_2(String::class.java, InputStream::class.java, factory))
            }
            // Cleared while still holding the outer lock, so a lookup never pairs the new entry
            // with a stale cached result.
            modelLoaderRegistry.b.a.clear()
        }
    }

    override fun b(context: Context, builder: GlideBuilder) {
        val transitionOptions = h_2()
        transitionOptions.a = rf_2()
        builder.a.put(Drawable::class.java, transitionOptions)
        // The same decode format is applied under both option keys.
        val decodeFormat = b_2.PREFER_RGB_565
        val requestOptions = g().x(i1.n_2.f, decodeFormat).x(m1.i_2.a, decodeFormat)
        builder.m = e(requestOptions)
    }
}
