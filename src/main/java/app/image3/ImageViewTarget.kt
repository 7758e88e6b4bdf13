/*
 * Shows Coil's start, success and error drawables in an ImageView and lets an Animatable drawable
 * run only while the observed lifecycle is started. setDrawable stops the outgoing animation and
 * swaps the drawable. It then has updateAnimation start or stop the new one from isStarted, which
 * the lifecycle onStart and onStop set.
 */
package app.image3

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.target.Target as DrawableTarget
import coil.target.ViewTarget

class ImageViewTarget(override val view: ImageView) : DrawableTarget, DefaultLifecycleObserver, ViewTarget<ImageView> {

    /**
     * False until a lifecycle start, so drawables set before then stay stopped.
     */
    private var isStarted = false

    override fun onStart(drawable: Drawable?) = setDrawable(drawable)

    override fun onSuccess(result: Drawable) = setDrawable(result)

    override fun onError(drawable: Drawable?) = setDrawable(drawable)

    fun clearDrawable() {
        setDrawable(null)
    }

    fun setDrawable(drawable: Drawable?) {
        (view.drawable as? Animatable)?.stop()
        view.setImageDrawable(drawable)
        updateAnimation()
    }

    fun updateAnimation() {
        val animatable = view.drawable as? Animatable
            ?: return
        if (isStarted) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimation()
    }

    /**
     * Targets wrapping the same ImageView are equal, matching hashCode.
     */
    override fun equals(other: Any?) = this === other ||
        (other is ImageViewTarget && view == other.view)

    override fun hashCode() = view.hashCode()

    override fun toString() = "ImageViewTarget(view=$view)"
}
