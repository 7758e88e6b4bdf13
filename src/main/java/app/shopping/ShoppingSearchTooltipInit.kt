/*
 * Configures the search tooltip balloon in this order: layout, then shared defaults, then arrow
 * and preference name. Because they come last, those two override anything applyDefaults sets.
 */
package app.shopping

import com.velvera.android.R
import com.velvera.android.home.host.shopping.ShoppingHostFragment
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import tooltip.applyDefaults

/**
 * Initialize the tooltip for the shopping search bar
 */
class ShoppingSearchTooltipInit(private val fragment: ShoppingHostFragment): (Balloon.Builder) -> Unit {
    override fun invoke(config: Balloon.Builder) {
        config.layoutRes = R.layout.shopping_search_tooltip
        config.applyDefaults()
        config.arrowOrientation = ArrowOrientation.TOP
        // Balloon uses this preference name as the key for its saved record of how often the
        // tooltip has been shown.
        config.preferenceName = fragment.getString(R.string.preference_key_shopping_search_tooltip)
    }
}
