package app.ats.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tracks the foreground state of the host app.
 *
 * This class observes the application's lifecycle using [DefaultLifecycleObserver] and sets
 * [AtsManagerHelper.initialized] to `true` when the app enters the foreground and `false`
 * when the app moves to the background.
 */
class ForegroundTracker : DefaultLifecycleObserver {
  /**
   * The flag simply follows the latest start or stop event of the observed owner; the last event
   * wins.
   */
  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
    AtsManagerHelper.initialized = true
  }

  override fun onStop(owner: LifecycleOwner) {
    super.onStop(owner)
    AtsManagerHelper.initialized = false
  }
}
