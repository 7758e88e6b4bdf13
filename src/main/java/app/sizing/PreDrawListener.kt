/*
 * Resumes a suspended caller with a view's size once ViewSizer.Defaults can measure it, checking
 * on each pre-draw pass; PreDrawRemover detaches the same listener from outside.
 */
package app.sizing

import android.view.ViewTreeObserver
import coil.size.PixelSize
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PreDrawListener(
    val holder: ViewSizeRequest,
    val observer: ViewTreeObserver,
    val continuation: Continuation<PixelSize?>
) : ViewTreeObserver.OnPreDrawListener {

    var attached = false

    override fun onPreDraw(): Boolean {
        ViewSizer.Defaults.measure(holder)?.also { size ->
            when(observer.isAlive) {
                true -> {
                    observer.removeOnPreDrawListener(this)
                }
                // A dead observer cannot be changed, so the listener is removed through the view's
                // current observer instead.
                false -> {
                    holder.view
                        .viewTreeObserver
                        .removeOnPreDrawListener(this)
                }
            }
            // Prevent the continuation from having `resume` called multiple times.
            if (!attached) {
                attached = true
                continuation.resume(size)
            }
        }
        // Returning true lets every frame draw.
        return true
    }
}
