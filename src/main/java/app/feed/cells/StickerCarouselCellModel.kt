/*
 * Holds a carousel section; withItems returns a copy with the given list, keeping id and title.
 */
package app.feed.cells

data class StickerCarouselCellModel(
    override val id: String,
    override val title: String,
    override val items: List<CarouselItemModel>,
) : CellSectionModel<CarouselItemModel> {
    public override fun withItems(
        items: ArrayList<CarouselItemModel>,
    ): CellSectionModel<CarouselItemModel> {
        return this.copy(items = items)
    }
}
