/*
 * Handles a click on one shopping category icon. It publishes an analytics event that describes
 * the tap, then sends the host fragment to that category. The event uses the holder's position at
 * the moment of the click and is published before navigation.
 */
package app.shopping

import android.view.View
import com.velvera.android.home.Shopping
import com.velvera.android.home.host.shopping.ShoppingPlusHostFragment
import com.velvera.android.home.host.shopping.StringToPayloadFunction
import com.velvera.android.home.host.shopping.StringToTokenFunction
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import shopping.ShoppingCategoryIcon

class CategoryClickListener(
    private val adapter: ShoppingPlusHostFragment.CategoryAdapter,
    private val item: ShoppingCategoryIcon,
    private val holder: ShoppingPlusHostFragment.CategoryAdapter.CategoryViewHolder,
    private val fragment: ShoppingPlusHostFragment
): View.OnClickListener {
    override fun onClick(clickedView: View?) {
        val itemPos = holder.adapterPosition
        val subunit = SubunitData(subunitName = "categories", subunitType = "package")
        val itemData = ItemData(ItemType.button, "category:${item.id}", 0, itemPos)
        // Any id that contains "more", such as "see-more", takes the token-function branch. All
        // other ids take the payload-function branch, and both get the same four put2 calls.
        val payload = if (item.id.contains("more")) {
            StringToTokenFunction(item.id)
        } else {
            StringToPayloadFunction(item.id)
        }
        payload.put2(UnitData.FEED_MAIN)
        payload.put2(fragment.contextData)
        payload.put2(subunit)
        payload.put2(itemData)
        fragment.events.publish(payload)
        val category = Shopping.Category(item.id)
        fragment.navigate(category)
    }
}
