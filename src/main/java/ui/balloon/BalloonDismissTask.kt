/*
 * A Runnable that calls dismiss() on the given balloon each time it runs.
 */
package ui.balloon

import com.skydoves.balloon.Balloon

internal class BalloonDismissTask(private val balloon: Balloon) : Runnable {

  override fun run() {
    balloon.dismiss()
  }
}
