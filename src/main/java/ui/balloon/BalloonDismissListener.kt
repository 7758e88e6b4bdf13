/*
 * When the popup closes, cancels, resets and clears the content's animation, then calls the
 * balloon's g() and finally the optional callback's function.
 */
package ui.balloon

import android.widget.PopupWindow

internal class BalloonDismissListener(
    private val balloon: Balloon,
    private val onDismissCallback: FunctionDelegateWrapper?
) : PopupWindow.OnDismissListener {

  override fun onDismiss() {
    with(balloon) {
      with(a) {
        content.apply {
          animation?.cancel()
          animation?.reset()
        }
        content.clearAnimation()
      }
      g()
      onDismissCallback?.function?.invoke()
    }
  }
}
