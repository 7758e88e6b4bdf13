/*
 * Runs BitmapDownloader on the IO dispatcher, suspending the caller until the bitmap or null is
 * ready.
 */
package imageloading

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageLoadCoroutine(private val url: String?, private val sampleSize: Int) {

    suspend operator fun invoke(): Bitmap? = withContext(Dispatchers.IO) {
        BitmapDownloader(url, sampleSize).download()
    }

}
