package com.velvera.common.ui.glide

import android.content.Context
import com.velvera.common.ui.R
import f1.j_2
import f1.r_2
import f1.s_2
import f1.v_2
import java.io.InputStream

/**
 * Model loader for String image urls that delegates to the concrete url loader and accepts every
 * String model.
 *
 * The image processing endpoints are declared in a string array resource.
 */
class ImageProcessingLoader(
    context: Context,
    concreteLoader: r_2<j_2, InputStream>
) : g1.a_2<String>(concreteLoader) {
    /**
     * Read once per loader instance; duplicate entries in the array collapse into one.
     */
    private val endpoints: Set<String> =
        context.resources.getStringArray(R.array.image_processing_endpoints).toSet()

    /**
     * Matching every String means this loader takes any String model offered to it.
     */
    override fun a(urlString: String): Boolean = true

    class ImageProcessingLoaderFactory(
        private val context: Context
    ) : s_2<String, InputStream> {
        override fun c(multiFactory: v_2): r_2<String, InputStream> {
            // Each call builds a new loader, which reads the resource array again.
            return ImageProcessingLoader(context, multiFactory.a(j_2::class.java, InputStream::class.java))
        }
    }

    companion object {
        /**
         * Represent image size bucket sizes.
         */
        private val bucketSizes = intArrayOf(50, 100, 200, 400, 600, 800, 1000, 1200, 1600, 1920)
    }
}
