/*
 * Shrinks an image file to a target width and writes it to a new path as JPEG. It first reads only
 * the bounds to pick an integer sample size and decodes at that size. It then scales with a matrix
 * down to 425 pixels across, treating the height as the width for 90 or 270 degree EXIF rotations.
 */
package app.providers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.text.TextUtils
import java.io.FileOutputStream
import kotlin.math.floor

class ImageResizer {

    companion object {
        @JvmStatic
        fun compressImage(imagePath: String, newPath: String) {
            val bmpOption = BitmapFactory.Options()
            bmpOption.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, bmpOption)

            // Integer division rounds down. A 2000-pixel-wide source gives 4, and a source
            // narrower than 425 gives 0, which the decoder treats like 1.
            val widthRatio = floor(
                ((bmpOption.outWidth) / DESIRED_WIDTH.toInt()).toDouble()
            ).toInt()

            var bmpSample = BitmapFactory.Options()
            bmpSample.inSampleSize = widthRatio

            // Decode file to memory
            var sampledBmp: Bitmap? = BitmapFactory.decodeFile(imagePath, bmpSample)

            // scale with matrix
            val scaledMatrix = Matrix()
            // A failed decode leaves null, and the !! then throws. Images no wider than the target
            // skip scaling, and the identity matrix only copies them.
            if (sampledBmp!!.width > DESIRED_WIDTH) {
                val scaledWidth: Float = DESIRED_WIDTH
                bmpSample = BitmapFactory.Options()

                var sourceWidth = sampledBmp.width
                try {
                    val exifOrientation = ExifInterface(imagePath).getAttribute(
                        ExifInterface.TAG_ORIENTATION
                    )
                    if (!TextUtils.isEmpty(exifOrientation)) {
                        when (exifOrientation!!.toInt()) {
                            ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_ROTATE_90 -> sourceWidth =
                                sampledBmp.height
                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                    // An unreadable orientation keeps the width as the source side
                }

                // For a 500 x 375 sample, the factor 0.85 gives 425.5 and 319.25, which truncate
                // to 425 x 319. The option fields here only hold the target size.
                val scaleFactor = scaledWidth / sourceWidth
                bmpSample.outWidth = (sampledBmp.width * scaleFactor + 0.5f).toInt()
                bmpSample.outHeight = (sampledBmp.height * scaleFactor + 0.5f).toInt()

                scaledMatrix.postScale(
                    bmpSample.outWidth.toFloat() / sampledBmp.width,
                    bmpSample.outHeight.toFloat() / sampledBmp.height
                )
            }

            // Apply the scale matrix
            sampledBmp = Bitmap.createBitmap(
                sampledBmp,
                0, 0,
                sampledBmp.width,
                sampledBmp.height,
                scaledMatrix, true
            )


            val imageFile = FileOutputStream(newPath)
            sampledBmp.compress(
                Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION,
                imageFile
            )
            imageFile.close()
        }

        private const val DESIRED_WIDTH: Float = 425.0f
        private const val JPEG_COMPRESSION: Int = 90
    }
}
