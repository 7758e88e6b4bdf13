/*
 * Runs one deferred action chosen by kind. Kind 0 navigates the main activity's quiz host to a
 * route, and every other value dispatches event data to an event sink.
 */
package home

import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.common.ui.navigation.Route
import events.EventData
import events.EventSink

class DispatchRunnable(
  private val kind: Int,
  private val target: Any,
  private val argument: Any,
) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val activity = target as BuzzFeedMainActivity
        val route = argument as Route
        activity.quizHostFragment.navigate(route)
      }
      else -> {
        // Target and argument are cast unchecked, so a pair that does not match the kind throws
        // ClassCastException when run.
        val data = argument as EventData
        (target as EventSink).dispatch(data)
      }
    }
  }
}
