/*
 * Encodes a bitmap as a JPEG data URI at quality 90. If compression or Base64 encoding throws, it
 * logs the error and returns null.
 */
package app.ui3

import android.graphics.Bitmap
import android.util.Base64
import logging.Logger
import java.io.ByteArrayOutputStream

fun Bitmap.toJpegDataUri(): String? {
    val bytes = try {
        val stream = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.JPEG, 90, stream)
        stream.toByteArray()
    } catch (e: Exception) {
        Logger.error(e, "An error occurred converting bitmap to bytes.")
        null
    }
    if (bytes == null) {
        return null
    }
    // NO_WRAP keeps the Base64 text free of line breaks inside the URI.
    return try {
        "data:image/jpeg;base64,${Base64.encodeToString(bytes, Base64.NO_WRAP)}"
    } catch (e: Exception) {
        Logger.error(e, "An error occurred encoding the image.")
        null
    }
}
