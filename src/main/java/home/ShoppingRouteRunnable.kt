/*
 * Navigates the main activity's shopping host fragment to the given Shopping route when run.
 */
package home

import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Shopping

class ShoppingRouteRunnable(
  private val activity: BuzzFeedMainActivity,
  private val route: Shopping,
) : Runnable {
  override fun run() {
    activity.shoppingHostFragment.navigate(route)
  }
}
