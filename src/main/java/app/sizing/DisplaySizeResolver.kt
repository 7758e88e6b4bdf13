/*
 * Resolves the image size to the whole display in pixels, reading the context's current display
 * metrics on every call, regardless of any view.
 */
package app.sizing

import android.content.Context
import coil.size.PixelSize
import coil.size.SizeResolver

data class DisplaySizeResolver(val context: Context) : SizeResolver {
    override suspend fun size(): PixelSize {
        val metrics = context.resources.displayMetrics
        return PixelSize(width = metrics.widthPixels, height = metrics.heightPixels)
    }
}
