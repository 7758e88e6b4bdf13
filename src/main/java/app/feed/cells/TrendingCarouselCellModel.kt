/*
 * Immutable model for a trending carousel section, holding product items, a disclaimer and a
 * shopping-feed flag.
 */
package app.feed.cells

data class TrendingCarouselCellModel internal constructor(
    override val id: String,
    override val title: String,
    override val items: List<TrendingProductCellModel>,
    val disclaimer: String,
    val isShoppingFeed: Boolean,
) : CellSectionModel<TrendingProductCellModel> {
    /**
     * Returns a copy holding the new list and leaves this model's items untouched.
     */
    override fun withItems(items: ArrayList<TrendingProductCellModel>): CellSectionModel<TrendingProductCellModel> =
        copy(items = items)
}
