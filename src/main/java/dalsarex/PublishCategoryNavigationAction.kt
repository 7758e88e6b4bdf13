/*
 * Handles a tap on a category in the "more" list: it publishes an analytics event, then navigates.
 * The event is built only when the view model's shared state is Success. Its payload type depends
 * on whether findCategoryChain finds anything for the fragment's path plus the tapped id.
 * Navigation runs whether or not the event was published. It goes through the parent fragment,
 * which must implement NavigationListener.
 */
package dalsarex

import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationListener
import com.velvera.android.home.shopping.categories.findCategoryChain
import com.velvera.android.home.shopping.categories.getCategoryPathSegments
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreFragment
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreViewModel
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import logging.Logger
import shopping.ShoppingCategory

class PublishCategoryNavigationAction(val fragment: ShoppingCategoryMoreFragment, view: RecyclerView, val categoryPath: ArrayList<String>) :
    (ShoppingCategory, Int) -> Unit {
    override operator fun invoke(category: ShoppingCategory, position: Int) {
        // The category id keys the context's tracking id, the unit and the item. The item also
        // records the row position passed in.
        val trackingId = "category:${category.id}"
        val contextData = ContextData(ContextPageType.list, trackingId)
        val unitData = UnitData(UnitType.list, category.id)
        val itemData = ItemData(ItemType.text, category.id, position)

        val currentPath = getCategoryPathSegments(fragment.category)
        // Null whenever the shared state is anything other than Success.
        val categories = (fragment.viewModel.sharedState.value as? ShoppingCategoryMoreViewModel.LoadState.Success)?.categories

        if (categories == null) {
            Logger.i("Cannot publish shopping category list navigation event (categories are empty?!)")
        } else {
            val eventPath = currentPath.toMutableList()
            eventPath.add(category.id)
            val subCategories = findCategoryChain(eventPath, categories)
            // An empty chain gives a PlaylistIdPayload; any other result gives a TrackIdPayload.
            val subunitDataFactory = if (subCategories.isEmpty()) CategoryEventConstructorRef else SubunitEventConstructorRef
            subunitDataFactory(category.id).apply {
                put(contextData)
                put(unitData)
                put(itemData)

                // The component subunit is added only when the fragment's own category path has
                // segments.
                if (currentPath.isNotEmpty()) {
                    put(SubunitData(subunitType = "component"))
                }
            }.let { fragment.events.publish(it) }
        }

        val parent = fragment.parentFragment
        // Any other parent makes the tap throw after logging, and by then the event may already be
        // published.
        val nav = (parent as? NavigationListener) ?: run {
            Logger.e("Parent must be a NavigationController")
            throw IllegalStateException("Parent must be a NavigationController")
        }

        val action = CategoryNavigationAction(nav, fragment, category, categoryPath)
        // This second lookup uses the constructor's categoryPath instead of the fragment's path.
        // It uses an empty list when the state is not Success.
        val subCat = categoryPath.toMutableList()
        subCat.add(category.id)

        // An empty chain clears both transitions before navigating; otherwise navigation keeps
        // them.
        if (findCategoryChain(subCat, (fragment.viewModel.sharedState.value as? ShoppingCategoryMoreViewModel.LoadState.Success)?.categories
                ?: emptyList()
            ).isEmpty()) {
            //clear the transition
            fragment.enterTransition = null
            fragment.exitTransition = null
            action.invoke()
        } else {
            action.invoke()
        }
    }
}
