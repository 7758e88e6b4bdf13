package imageloading

import android.graphics.Bitmap
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation

/** The image request with all [transformations] applied, in order. */
fun <T> RequestBuilder<T>.applyTransformations(vararg transformations: Transformation<Bitmap>): RequestBuilder<T> =
    transform(*transformations)
