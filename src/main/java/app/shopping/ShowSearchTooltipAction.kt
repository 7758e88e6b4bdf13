package app.shopping

import android.view.Menu
import android.view.View
import androidx.core.view.ViewCompat
import app.experiments2.FeatureToggles
import app.settings.Edition
import com.velvera.android.R
import com.velvera.android.home.host.shopping.ShoppingHostFragment

/**
 * Function to show the shopping search tooltip on the search item in the menu.
 * The tooltip is only shown when the search hint toggle is on and the edition check
 * passes for the fragment's context.
 */
class ShowSearchTooltipAction(private val menu: Menu, private val fragment: ShoppingHostFragment): () -> Unit {
    override fun invoke(): Unit {
        var searchItem = menu.findItem(R.id.menu_search)
        if (searchItem != null) {
            // Only show the tooltip when the toggle is on and the edition check passes.
            val isConsumerTopFeatureToggled = fragment.context?.let {
                FeatureToggles.searchHint.isEnabled() && Edition.isSupported(it)
            }
                    ?: false
            // Clearing the item turns everything below into a no-op when disabled.
            searchItem = if (isConsumerTopFeatureToggled) searchItem else null
            // The view is found by the menu item's id in the activity and may be absent.
            val binding = searchItem?.let { binding -> fragment.activity?.findViewById<View>(binding.itemId) }
            binding?.let { binding ->
                if (ViewCompat.isAttachedToWindow(binding)) {
                    ShoppingHostFragment.attachSearchBar(binding, fragment)
                } else {
                    // When the view is not yet in a window, attaching is left to the listener.
                    binding.addOnAttachStateChangeListener(ShoppingHostAttachListener(binding, fragment))
                }
            }
        }
    }
}
