package images

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation

/**
 * Loads [url] into this view with the cells' shimmer placeholder, applying [transforms] (corner
 * rounding); a failed load shows [error] when given.
 */
fun ImageView.load(url: String?, transforms: List<Transformation<Bitmap>> = emptyList(), @DrawableRes error: Int? = null) {
    var request = (Glide.with(context) as GlideRequestManager).load(url).applyShimmerPlaceholder()
    if (transforms.isNotEmpty()) request = request.transformMulti(*transforms.toTypedArray())
    if (error != null) request = request.error(error)
    request.into(this)
}
