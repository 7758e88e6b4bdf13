package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/** Prepares photos for upload. */
object ImageUtils {
    /** The longest side, in pixels, of a processed photo. */
    private const val MAX_SIDE = 1024

    /**
     * Writes the camera photo at [source] to [destination] as a JPEG, upright (its EXIF rotation
     * applied) and scaled down to at most [MAX_SIDE] pixels on its longest side. A missing or
     * unreadable photo writes nothing.
     */
    @JvmStatic
    fun processCapturedImage(source: String?, destination: String) {
        if (source == null || !File(source).exists()) return
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val decoded = BitmapFactory.decodeFile(source, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return
        val degrees = when (ExifInterface(source).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(decoded.width, decoded.height))
        val matrix = Matrix().apply { postScale(scale, scale); postRotate(degrees) }
        val upright = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
        FileOutputStream(destination).use { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
