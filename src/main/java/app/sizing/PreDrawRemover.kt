/*
 * Detaches a PreDrawListener, using the view's current observer when the stored one is no longer
 * alive; the cause passed in is ignored.
 */
package app.sizing

import android.view.ViewTreeObserver

class PreDrawRemover(
    val holder: ViewSizeRequest,
    val observer: ViewTreeObserver,
    val listener: PreDrawListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when(observer.isAlive) {
            true -> {
                observer.removeOnPreDrawListener(listener)
            }
            false -> {
                holder.view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
        }
    }
}
