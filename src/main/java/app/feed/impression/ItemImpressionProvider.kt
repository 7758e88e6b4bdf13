/*
 * Maps a feed item to analytics impression items. A delegate CompositeTracker, when set, is asked
 * first and its result is used as is. Only when it yields nothing and the item is a ProductItem
 * does the mapper build one impression itself. Its type comes from the item type's ordinal and its
 * subunit from the package and splash flags, and data source fields are added when a data source
 * name is present. Subclasses reuse the adapter and the companion's list helpers.
 */
package app.feed.impression

import app.feed.PresenterAdapter
import app.impression.CalrolinImpressionTracker
import app.product.ProductItem
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData

open class ItemImpressionProvider(
        protected val adapter: PresenterAdapter?,
        private val packageEnabled: Boolean? = false,
        private val splashEnabled: Boolean? = false,
        private val subunitName: String? = null
) : CalrolinImpressionTracker.ImpressionItemMapper {

    var delegate: CompositeTracker? = null

    override fun mapImpressions(itemData: Any?, itemId: String, position: Int): MutableList<CalrolinFeedImpressionItem> {
        val impressions = delegate?.mapImpressions(itemData, itemId, position)

        // A copy, so adding to it leaves the delegate's list untouched; with no delegate the list
        // starts empty.
        val items = if (delegate != null && impressions != null) impressions.toMutableList() else mutableListOf()
        // Without an adapter the raw position is reported unchanged.
        val impressionPosition = adapter?.let { ContentItemPositions.indexOf(it, position) } ?: position

        if (itemData is ProductItem && items.isEmpty()) {
            // Ordinal 1 gives splash, 3 gives subbuzz, and any other gives card.
            val type = when (itemData.itemType.ordinal) {
                1 -> ItemType.splash
                3 -> ItemType.subbuzz
                else -> ItemType.card
            }

            val data = ItemData(type, itemId, impressionPosition)
            // packageEnabled wins over splashEnabled; null flags count as false because they are
            // compared with true.
            val subunitData = when {
                packageEnabled == true -> SubunitData(subunitName, "package")
                splashEnabled == true -> SubunitData.SPLASH
                else -> null
            }
            val impression = CalrolinFeedImpressionItem(data, itemId, "buzz", subunitData)

            val source = itemData.dataSourceName
            // The data source fields are set only when dataSourceName is non-empty. The second read of dataSourceName
            // must return the same value, or the !! throws.
            if (source.isNullOrEmpty().not()) {
                impression.apply {
                    dataSourceName = itemData.dataSourceName!!
                    dataSourceAlgorithm = getAlgorithmList(itemData)
                    dataSourceAlgorithmVersion = getAlgorithmVersionList(itemData)
                }
            }
            items.add(impression)
        }

        // Data that is not a ProductItem, with no delegate result, gives an empty list.
        return items
    }

    companion object {
        /**
         * Never returns null. A null or empty dataSourceAlgorithm gives an empty list; otherwise the list has one
         * element.
         */
        fun getAlgorithmList(product: ProductItem): ArrayList<String> {
            val source = product.dataSourceAlgorithm
            return if (source.isNullOrEmpty().not()) {
                arrayListOf(product.dataSourceAlgorithm!!)
            } else {
                arrayListOf()
            }
        }

        /**
         * Same rule as getAlgorithmList, applied to dataSourceAlgorithmVersion.
         */
        fun getAlgorithmVersionList(product: ProductItem): ArrayList<String> {
            val source = product.dataSourceAlgorithmVersion
            return if (source.isNullOrEmpty().not()) {
                arrayListOf(product.dataSourceAlgorithmVersion!!)
            } else {
                arrayListOf()
            }
        }
    }
}
