package images

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads [imageUrl] into [imageView] with Glide; a null url clears the view. */
fun loadImage(imageView: ImageView, imageUrl: String?) {
    Glide.with(imageView).load(imageUrl).into(imageView)
}
