/*
 * Runs an action on the first global layout of the view's tree, then unregisters itself so the
 * action never runs again.
 */
package app.ui3

import android.view.View
import android.view.ViewTreeObserver

class OneShotGlobalLayoutListener(
    private val view: View,
    private val action: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        action()
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
