/*
 * Acts as a Glide bitmap transformation that draws the source image into a pooled bitmap of the
 * same size through a clamped shader, shaped as a rounded rectangle. The disk cache key, equals
 * and hashCode all depend on the two radii alone.
 */
package transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Rounds an image's corners with the radii [radiusX] (horizontal) and [radiusY] (vertical), in pixels. */
class CornerRadiusTransform(private val radiusX: Float, private val radiusY: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result keeps the source's own width and height and ignores outWidth and outHeight. A
        // source with no config is given ARGB_8888.
        val result = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(result).drawRoundRect(RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat()), radiusX, radiusY, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Both radii are part of the key, so for example (8.0,8.0) and (8.0,4.0) are cached
        // separately.
        messageDigest.update("transform.CornerRadiusTransform($radiusX,$radiusY)".toByteArray())
    }

    /**
     * This must agree with the disk key: transforms with equal radii count as the same.
     */
    override fun equals(other: Any?) = other is CornerRadiusTransform && other.radiusX == radiusX && other.radiusY == radiusY

    override fun hashCode() = 31 * radiusX.hashCode() + radiusY.hashCode()
}
