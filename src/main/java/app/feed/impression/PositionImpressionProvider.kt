/*
 * Maps a ProductItem in a row of a nested list to one impression tagged with the row's position.
 * It defers to the delegate the same way ItemImpressionProvider does. The subunit id, item type,
 * source label and impression id each depend on the item's CellItemType, with collectionId as a
 * fallback subunit id.
 */
package app.feed.impression

import app.feed.PresenterAdapter
import model.CellItemType
import app.product.ProductItem
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.commonutils.isNotNullOrBlank

class PositionImpressionProvider(
    feedAdapter: PresenterAdapter?,
    private val position: Int
): ItemImpressionProvider(feedAdapter) {

    var collectionId: String? = null

    override fun mapImpressions(itemData: Any?, itemId: String, position: Int): MutableList<CalrolinFeedImpressionItem>{
        val impressions = delegate?.mapImpressions(itemData, itemId, position)

        val items = if (delegate != null && impressions != null) impressions.toMutableList() else mutableListOf()

        // Uses the row position given at construction, not the per-call position that shadows it;
        // the per-call value goes into ItemData as the second position.
        val idx = adapter?.let { ContentItemPositions.indexOf(it, this.position) } ?: this.position
        if (itemData is ProductItem && items.isEmpty()) {

            val contentPaneId = itemData.itemType.let {
                // Checked in order: trending products and collections get fixed ids, then a
                // non-blank collectionId, then the item's own id.
                when {
                    it == CellItemType.TRENDING_PRODUCT -> "trending-shopping-products"
                    itemData.itemType == CellItemType.COLLECTION -> "collection"
                    collectionId.isNotNullOrBlank() -> collectionId!!
                    else -> itemData.id
                }
            }

            val type = when (itemData.itemType == CellItemType.TRENDING_PRODUCT) {
                true -> ItemType.splash
                false -> ItemType.card
            }

            // Ordinal 2 gives "shopping_product", 4 gives "feed", and any other gives "buzz".
            val calrolinSource = when (itemData.itemType.ordinal) {
                2 -> "shopping_product"
                4 -> "feed"
                else -> "buzz"
            }

            val data = ItemData(type, itemId, idx, position)
            val subunitData = SubunitData(contentPaneId, "package")
            // For example, a collection with itemId "42" is reported as "collection:42".
            val impIdType = if (itemData.itemType == CellItemType.COLLECTION) "collection:$itemId" else itemId
            val impression = CalrolinFeedImpressionItem(data, impIdType, calrolinSource, subunitData)

            val source = itemData.dataSourceName
            if (source.isNullOrEmpty().not()) {
                impression.apply {
                    dataSourceName = itemData.dataSourceName!!
                    dataSourceAlgorithm = getAlgorithmList(itemData)
                    dataSourceAlgorithmVersion = getAlgorithmVersionList(itemData)
                }
            }
            items.add(impression)
        }
        return items
    }
}
