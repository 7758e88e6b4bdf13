/*
 * Immutable carousel section holding an id, a title and its carousel items.
 */
package app.feed.cells

data class CollectionsCarouselCellModel(
    override val id: String,
    override val title: String,
    override val items: List<CarouselItemModel>,
) : CellSectionModel<CarouselItemModel> {

    /**
     * Returns a new model with the same id and title and the given list; the original is left
     * unchanged.
     */
    override fun withItems(items: ArrayList<CarouselItemModel>): CellSectionModel<CarouselItemModel> {
        return CollectionsCarouselCellModel(
            id = id,
            title = title,
            items = items,
        )
    }
}
