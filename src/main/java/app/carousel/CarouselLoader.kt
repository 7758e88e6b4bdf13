/*
 * Turns the JSON array under a push message's "carousel" data key into downscaled bitmaps. Entries
 * are parsed into CarouselItemDownload records. Each image's bounds are then read on the IO
 * dispatcher, a power-of-two sample size is chosen for a 100 by 75 dp target, and the image is
 * downloaded at that size. Results become CarouselItemDisplay items until a total byte cap is
 * reached.
 */
package app.carousel

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.Size
import android.util.TypedValue
import android.view.WindowInsets
import android.view.WindowManager
import com.google.firebase.messaging.RemoteMessage
import imageloading.BitmapDownloader
import imageloading.downloadBitmapDownscaleOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

internal object CarouselLoader {
    // Upper bound for the summed allocation size of all loaded carousel bitmaps
    private const val MAX_TOTAL_BYTES = 4 * 1024 * 1024

    /**
     * Images are fetched one after another, and the result keeps JSON order minus failed downloads
     * and bitmaps over the cap.
     */
    suspend fun loadCarouselBitmaps(context: Context, remoteMessage: RemoteMessage) : List<CarouselItemDisplay> {
        // A missing key gives an empty string, which JSONArray rejects with a JSONException.
        val carouselStr = remoteMessage.data.get("carousel") ?: ""
        val carouselArray = JSONArray(carouselStr)

        val carouselItemDownloads = ArrayList<CarouselItemDownload>()
        for (i in 0 until carouselArray.length()) {
            val carouselObj = carouselArray.getJSONObject(i)
            // optString returns an empty string, not null, for an absent key.
            val imageUrl = carouselObj.optString("imageURL")
            val deepLink = carouselObj.optString("deepLink")

            val carouselItemDownload = CarouselItemDownload(imageUrl, deepLink)
            carouselItemDownloads.add(carouselItemDownload)
        }

        val carousels = ArrayList<CarouselItemDisplay>()
        var totalBytes = 0
        for (carouselDownload in carouselItemDownloads) {

            // At density 2.0 the target is 200 by 150 pixels.
            val requestedWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources.displayMetrics).toInt() //in pixels
            val requestedHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f, context.resources.displayMetrics).toInt() //in pixels

            val downscaleOptions = withContext(Dispatchers.IO) {
                downloadBitmapDownscaleOptions(carouselDownload.imageURL)
            }
            // Stays 1 if the bounds could not be read, so the full-size image is downloaded.
            var inSampleSize = 1
            if (downscaleOptions != null) {
                val width = downscaleOptions.outWidth
                val height = downscaleOptions.outHeight
                if (height > requestedHeight || width > requestedWidth) {
                    val halfHeight = height / 2
                    val halfWidth = width / 2

                    // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                    // height and width larger than the requested height and width.
                    while (
                        (halfHeight / inSampleSize) >= requestedHeight
                        && (halfWidth / inSampleSize) >= requestedWidth
                    ) {
                        // Example: 1600x1200 against 200x150 gives halves of 800x600, so the
                        // checks pass at 1, 2 and 4 and the loop ends at 8, which decodes to
                        // 200x150.
                        inSampleSize *= 2
                    }
                }
            }

            val bitmap = withContext(Dispatchers.IO) {
                BitmapDownloader(carouselDownload.imageURL, inSampleSize).download()
            }
            if (bitmap != null) {
                val tempTotalBytes = totalBytes + bitmap.allocationByteCount
                // A bitmap that would bring the total to 4 MiB or more is skipped, but later
                // smaller ones may still fit.
                if (tempTotalBytes < MAX_TOTAL_BYTES) {
                    totalBytes += bitmap.allocationByteCount
                    val carouselItemDisplay = CarouselItemDisplay(bitmap, carouselDownload.imageURL, carouselDownload.deepLink)
                    carousels.add(carouselItemDisplay)
                }
            }
        }

        return carousels
    }

// Screen width in pixels, excluding display cutout insets where the platform reports them
@Suppress("DEPRECATION")
fun getScreenWidth(context: Context): Int {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowMetrics = windowManager.currentWindowMetrics
        val windowInsets = windowMetrics.windowInsets
        val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom
        val bounds = windowMetrics.bounds
        return Size(bounds.width() - insetsWidth, bounds.height() - insetsHeight).width
    }
    // Before API 30 the default display's real size is used, and if no display is returned the
    // Point stays 0, so 0 is returned.
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val size = Point()
    display?.getRealSize(size)
    return size.x
}
}
