/*
 * Turns any Drawable into a Bitmap of the requested config and size. A BitmapDrawable whose bitmap
 * already fits is returned as is. Any other drawable is drawn into a bitmap from the BitmapPool,
 * at the size PixelSizeCalculator derives from the source dimensions, the requested size and the
 * scale.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.WorkerThread
import app.sizing.Scale
import bitmap.BitmapPool
import coil.size.OriginalSize
import coil.size.Size
import com.google.android.gms.internal.atv_ads_framework.k_2

internal class DrawableBitmapConverter(private val bitmapPool: BitmapPool) {

    @WorkerThread
    fun convertToBitmap(
        drawable: Drawable,
        config: Bitmap.Config,
        size: Size,
        scale: Scale,
        allowInexactSize: Boolean,
    ): Bitmap {
        // This fast path returns the drawable's own bitmap, so the caller shares it with the
        // drawable instead of receiving a pool bitmap.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            // The requested config is replaced by ARGB_8888 when k_2.g accepts it, the same
            // substitution used for the new bitmap below.
            if (bitmap.config == if (k_2.g(config)) Bitmap.Config.ARGB_8888 else config) {
                // The size fits when inexact sizes are allowed, when the original size is
                // requested, or when the bitmap already has the dimensions it would be scaled to.
                if (
                    allowInexactSize ||
                    size is OriginalSize ||
                    size == PixelSizeCalculator.computePixelSize(bitmap.width, bitmap.height, size, scale)
                ) {
                    return bitmap
                }
            }
        }

        val mutableDrawable = drawable.mutate()
        // Drawables without intrinsic dimensions are rendered at 512 px
        val srcWidth = ((mutableDrawable as? BitmapDrawable)?.bitmap?.width ?: mutableDrawable.intrinsicWidth)
            .let { if (it > 0) it else 512 }
        val srcHeight = ((mutableDrawable as? BitmapDrawable)?.bitmap?.height ?: mutableDrawable.intrinsicHeight)
            .let { if (it > 0) it else 512 }
        // For example, a plain ColorDrawable reports an intrinsic size of -1, so it is treated as
        // 512 by 512 before being mapped to the requested size.
        val pixelSize = PixelSizeCalculator.computePixelSize(srcWidth, srcHeight, size, scale)
        val safeConfig = if (k_2.g(config)) Bitmap.Config.ARGB_8888 else config
        val width = pixelSize.a
        val height = pixelSize.b
        val bitmap = bitmapPool.get(width, height, safeConfig)

        // Draw into the new bitmap, then put the drawable's bounds back
        val bounds = mutableDrawable.bounds
        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom
        mutableDrawable.setBounds(0, 0, width, height)
        mutableDrawable.draw(Canvas(bitmap))
        // Restoring the bounds keeps this drawing from moving or resizing the drawable wherever
        // else it is displayed.
        mutableDrawable.setBounds(left, top, right, bottom)
        return bitmap
    }
}
