/*
 * Measures the bitmap by compressing it to JPEG at quality 100, then counts the megabytes that
 * size starts. The label and that count go to loadSampledBitmap on the IO dispatcher.
 */
package app.utils

import android.graphics.Bitmap
import imageloading.loadSampledBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

object BitmapChunker {
    suspend fun splitBitmapForUpload(label: String?, source: Bitmap?): Bitmap? {
        val sizeInBytes = if (source != null) {
            val stream = ByteArrayOutputStream()
            source.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.toByteArray().size
        } else {
            1
        }

        // Number of started megabytes of the JPEG encoding
        val maxSize = 1048576.0
        // For example, 2,500,000 bytes give 2.38, which rounds up to 3; a null source counts as 1
        // byte and gives 1.
        val chunks = Math.ceil(sizeInBytes / maxSize).toInt()

        // Only an empty encoding gives 0, and then the source is returned unchanged.
        if (chunks < 1) {
            return source
        }

        return withContext(Dispatchers.IO) {
            loadSampledBitmap(label, chunks)
        }
    }
}
