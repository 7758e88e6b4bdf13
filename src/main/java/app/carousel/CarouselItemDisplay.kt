/*
 * Holds a decoded carousel bitmap with its source image URL and deep link.
 */
package app.carousel

import android.graphics.Bitmap
import java.io.Serializable

internal data class CarouselItemDisplay(val bitmap: Bitmap, val imageUrl: String?, val deepLink: String?) : Serializable {
}
