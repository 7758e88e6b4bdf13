/*
 * Navigates the main activity's quiz host fragment to the given Quiz route when run.
 */
package home

import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Quiz

class QuizRouteRunnable(
  private val activity: BuzzFeedMainActivity,
  private val route: Quiz,
) : Runnable {
  override fun run() {
    activity.quizHostFragment.navigate(route)
  }
}
