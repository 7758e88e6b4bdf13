/*
 * Maps a ProductItem inside a package section to a single card impression. The base class's
 * delegate and adapter are not consulted, and any other data gives an empty list.
 */
package app.feed.impression

import app.feed.PresenterAdapter
import app.product.ProductItem
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData

class ParentImpressionProvider(
    feedAdapter: PresenterAdapter?,
    private val parentId: String,
    private val itemPosition: Int
) : ItemImpressionProvider(feedAdapter) {

    override fun mapImpressions(itemData: Any?, itemId: String, position: Int): MutableList<CalrolinFeedImpressionItem>{
        val impressions = mutableListOf<CalrolinFeedImpressionItem>()

        if (itemData is ProductItem) {
            // itemPosition is fixed at construction for every item this provider maps, while
            // position varies per call.
            val data = ItemData(ItemType.card, itemId, itemPosition, position)
            // The parent id names the subunit, so all items of one section share it.
            val subunitData = SubunitData(parentId, "package")
            val impression = CalrolinFeedImpressionItem(data, itemId, "buzz", subunitData)

            (itemData as ProductItem).dataSourceName.also {
                // As in the base class, data source fields are set only for a non-empty name.
                if (it.isNullOrEmpty().not()) {
                    impression.apply {
                        dataSourceName = itemData.dataSourceName!!
                        dataSourceAlgorithm = getAlgorithmList(itemData)
                        dataSourceAlgorithmVersion = getAlgorithmVersionList(itemData)
                    }
                }
            }
            impressions.add(impression)
        }

        return impressions
    }
}
