/*
 * Navigates the main activity's home host fragment to any given Route when run.
 */
package home

import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.common.ui.navigation.Route

class TabRouteRunnable(
  private val activity: BuzzFeedMainActivity,
  private val route: Route,
) : Runnable {
  override fun run() {
    activity.homeHostFragment.navigate(route)
  }
}
