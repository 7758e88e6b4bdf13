package app.shopping

import com.velvera.android.R
import com.velvera.android.home.host.shopping.ShoppingHostFragment
import tooltip.applyDefaults
import ui.balloon.a_2
import ui.balloon.e

/**
 * Initialize the tooltip for the shopping search bar
 */
class ShoppingSearchTooltipInit(private val fragment: ShoppingHostFragment): (e.a_2) -> Unit {
    override fun invoke(config: e.a_2) {
        config.y = R.layout.shopping_search_tooltip
        // Fields set after applyDefaults take precedence over anything it assigns.
        config.applyDefaults()
        config.m = a_2.TOP
        // The key is read from a string resource.
        config.O = fragment.getString(R.string.preference_key_shopping_search_tooltip)
    }
}
