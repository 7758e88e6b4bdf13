package ui

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.Transformation
import images.load

/** [images.load] for callers that reach it through a class. */
object ImageLoader {

    /** [defaults] is the default-argument mask of the call (4: no error drawable). */
    @JvmStatic
    fun load(view: ImageView, url: String?, transforms: List<Transformation<Bitmap>>, defaults: Int) =
        view.load(url, transforms)
}
