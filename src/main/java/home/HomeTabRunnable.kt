/*
 * Navigates the main activity's home host fragment to the given Home route when run.
 */
package home

import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Home

class HomeTabRunnable(
  private val route: Home,
  private val activity: BuzzFeedMainActivity,
) : Runnable {
  override fun run() {
    activity.homeHostFragment.navigate(route)
  }
}
