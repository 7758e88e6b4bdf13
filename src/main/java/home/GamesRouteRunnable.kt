/*
 * Navigates the main activity's games fragment to the given Games route when run.
 */
package home

import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Games

class GamesRouteRunnable(
  private val activity: BuzzFeedMainActivity,
  private val route: Games,
) : Runnable {
  override fun run() {
    activity.gamesFragment.navigate(route)
  }
}
