/*
 * Consumes each ACTION_OUTSIDE touch and calls the balloon's g() only when J.D is true. Any other
 * event returns false and is left unconsumed.
 */
package ui.balloon

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

internal class BalloonTouchListener(private val balloon: Balloon) : View.OnTouchListener {

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouch(view: View, event: MotionEvent): Boolean {
    return if (event.action == MotionEvent.ACTION_OUTSIDE) {
      if (balloon.J.D) {
        balloon.g()
      }
      return true
    } else {
      false
    }
  }
}
