/*
 * Downloads and decodes an image from url, returning null when url is null, when decoding yields
 * nothing, or when any exception occurs, which is only printed.
 */
package imageloading

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

class BitmapDownloader(private val url: String?, private val sampleSize: Int) {

    fun download(): Bitmap? {
        val options = BitmapFactory.Options().apply {
            // A sampleSize of 4 decodes at a quarter of each dimension.
            inSampleSize = sampleSize
        }

        var bitmap: Bitmap? = null
        if (url != null) {
            try {
                val urlStream: InputStream =
                    (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection).inputStream
                // use closes the stream even if decoding throws.
                bitmap = urlStream.use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

}
