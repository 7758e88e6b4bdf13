package com.velvera.android.home.shopping.collections

/**
 * An action to trigger collapse on the [ShoppingCollectionHostFeedFragment]
 */
class CollapseHostAppBarAction(private val fragment: ShoppingCollectionHostFeedFragment) : () -> Unit {

    /**
     * Collapses the host app bar; AppBarLayout animates this by default.
     */
    override fun invoke() {
        fragment.binding.appBar.setExpanded(false)
    }
}
