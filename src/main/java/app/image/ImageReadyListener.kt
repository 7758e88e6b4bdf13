/*
 * Glide listener that runs a collapse action only when an image fails to load.
 */
package app.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velvera.android.home.shopping.collections.CollapseHostAppBarAction

class ImageReadyListener(val listener: CollapseHostAppBarAction) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Returning false leaves Glide to set the loaded image on the target as usual.
        return false
    }

    // Runs the action when the image fails to load.
    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        listener.invoke()
        // Returning false lets Glide still run its own failure handling on the target after the
        // action.
        return false
    }
}
