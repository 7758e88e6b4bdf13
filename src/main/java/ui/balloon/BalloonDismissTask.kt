package ui.balloon

/**
 * Dismisses the given balloon when run; it holds no other state.
 */
internal class BalloonDismissTask(private val balloon: Balloon) : Runnable {

  override fun run() {
    balloon.g()
  }
}
