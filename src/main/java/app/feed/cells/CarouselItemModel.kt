package app.feed.cells

import model.CellItemType

/**
 * One card of a feed carousel (a featured post of a sticker carousel or a collection of a
 * collections carousel). A collection may carry its sponsor as an HTML link and an image.
 */
data class CarouselItemModel(
    override val id: String,
    val title: String,
    val description: String,
    val imageUrl: String,
    val viewed: Boolean = false,
    val sponsorLink: String? = null,
    val sponsorImageUrl: String? = null,
    val shareUrl: String? = null,
    override val dataSourceName: String? = null,
    override val dataSourceAlgorithm: String? = null,
    override val dataSourceAlgorithmVersion: String? = null,
    override val itemType: CellItemType = CellItemType.STANDARD,
) : FeedCellModel {
    override val isSelectable: Boolean
        get() = viewed

    override fun clone(): FeedCellModel = copy(viewed = true)
}
