package com.velvera.common.ui.glide

import android.content.Context
import com.velvera.common.ui.R
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream

/**
 * Model loader for String image urls that delegates to the concrete url loader and accepts every
 * String model.
 *
 * The image processing endpoints are declared in a string array resource.
 */
class ImageProcessingLoader(
    context: Context,
    concreteLoader: ModelLoader<GlideUrl, InputStream>
) : BaseGlideUrlLoader<String>(concreteLoader) {
    /**
     * Read once per loader instance; duplicate entries in the array collapse into one.
     */
    private val endpoints: Set<String> =
        context.resources.getStringArray(R.array.image_processing_endpoints).toSet()

    /**
     * Matching every String means this loader takes any String model offered to it.
     */
    override fun handles(urlString: String): Boolean = true

    /** The model is the url itself. */
    override fun getUrl(model: String, width: Int, height: Int, options: Options): String = model

    class ImageProcessingLoaderFactory(
        private val context: Context
    ) : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            // Each call builds a new loader, which reads the resource array again.
            return ImageProcessingLoader(context, multiFactory.build(GlideUrl::class.java, InputStream::class.java))
        }

        override fun teardown() {}
    }

    companion object {
        /**
         * Represent image size bucket sizes.
         */
        private val bucketSizes = intArrayOf(50, 100, 200, 400, 600, 800, 1000, 1200, 1600, 1920)
    }
}
