/*
 * Loads the image at the given URL through Coil's shared image loader and returns it as a
 * drawable, or null if none results.
 */
package app.theme

import android.app.Application
import android.graphics.drawable.Drawable
import coil.Coil
import coil.request.ImageRequest

class DrawableFetcher(private val application: Application, private val url: String) {

    suspend fun fetch(): Drawable? {
        val request = ImageRequest.Builder(application).apply {
            data(url)
            // Disables hardware bitmaps, whose pixels software cannot read.
            allowHardware(false)
        }.build()
        val imageLoader = Coil.imageLoader(application)
        val result = imageLoader.execute(request)
        return result.drawable
    }
}
