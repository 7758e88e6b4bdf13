/*
 * Runs any runnable pending on the main activity and clears it. Then, when a navigation host
 * exists and the referenced fragment is a TabHostFragment, it publishes an impression for the
 * current tab. A set shoppingSelected flag is consumed instead, which skips the publish once. The
 * message carries the current pager tab's playlist key along with context, nav unit and item data.
 */
package home

import android.view.MenuItem
import app.payloads.PlaylistIdPayload
import app.tabs.ListKind
import app.viewbinding.TabbedPagerBinding
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.host.TabHostFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.common.ui.navigation.NavigationHostFragment
import java.util.Locale
import kotlin.jvm.internal.Ref

class MenuItemSelectRunnable(
  private val activity: BuzzFeedMainActivity,
  private val navigationHost: NavigationHostFragment?,
  private val fragmentRef: Ref.ObjectRef<Any>,
  private val item: MenuItem,
) : Runnable {
  override fun run() {
    val pendingRunnable = activity.pendingRunnable
    if (pendingRunnable != null) {
      pendingRunnable.run()
    }
    // Clearing the field after running it keeps the same pending runnable from running again on a
    // later selection.
    activity.pendingRunnable = null
    if (navigationHost != null) {
      val tabHost = fragmentRef.element as? TabHostFragment
      if (tabHost != null) {
        val order = item.order
        if (tabHost.shoppingSelected) {
          tabHost.shoppingSelected = false
          return
        }
        val tabs = tabHost.adapter
        // The pager's current item indexes the adapter items, and the item at that index must be a
        // ListKind, or the cast throws.
        val currentTabIndex = (tabHost.binding as TabbedPagerBinding).viewPager.currentItem
        val key = (tabs.items[currentTabIndex] as ListKind).key
        val message = PlaylistIdPayload(key)
        // The !! throws if the tab host has no context data.
        message.add(tabHost.contextData!!)
        message.add(
          UnitData(
            UnitType.nav,
            "main",
          ),
        )
        // The item name is the tab type's name lowercased with Locale.ROOT, so the case mapping
        // does not depend on the device language. The item position is the menu item's order.
        val tabName = tabHost.tabType.name.lowercase(Locale.ROOT)
        message.add(
          ItemData(
            ItemType.text,
            tabName,
            order,
          ),
        )
        tabHost.impressionTracker.publish(message)
      }
    }
  }
}
