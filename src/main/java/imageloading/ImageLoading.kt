package imageloading

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

/** Downloads the image at [url], decoded at 1/[sampleSize] of its size. */
fun loadSampledBitmap(url: String?, sampleSize: Int): Bitmap? = BitmapDownloader(url, sampleSize).download()

/** Reads only the bounds of the image at [url] (outWidth/outHeight); null when it can't be read. */
fun downloadBitmapDownscaleOptions(url: String?): BitmapFactory.Options? {
    if (url.isNullOrEmpty()) return null
    return try {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        URL(url).openStream().use { BitmapFactory.decodeStream(it, null, options) }
        options.takeIf { it.outWidth > 0 && it.outHeight > 0 }
    } catch (e: Exception) {
        null
    }
}
