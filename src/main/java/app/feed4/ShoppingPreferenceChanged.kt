/*
 * Handles the answer given in the shopping-preference cell at an adapter position: hides the
 * prompt, stores the choice, reports it with its position and redraws that cell.
 */
package app.feed4

import app.payloads.FeedViewEvent
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData

class ShoppingPreferenceChanged(val fragment: FeedFragment) :
    (Boolean, Int) -> Unit {
    public override operator fun invoke(includeShoppingItems: Boolean, position: Int) {
        // The prompt flag is cleared whichever answer is chosen.
        fragment.shouldShowShoppingCellPref.value = false
        fragment.showMoreShoppingItemsPref.value = includeShoppingItems
        // true is reported as same, false as less.
        val shoppingPreference = if (includeShoppingItems) "same" else "less"
        fragment.eventStream.publish(
            FeedViewEvent(shoppingPreference).also {
                it.put(fragment.contextData)
                it.put(UnitData.FEED_MAIN)
                it.put(ItemData(ItemType.button, "shopping_preference", position))
            })
        // Only the answered position is redrawn, and nothing happens without an adapter.
        fragment.feedAdapter?.notifyItemChanged(position)
    }
}
