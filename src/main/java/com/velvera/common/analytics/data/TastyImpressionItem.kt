/*
 * Feed impression item that sets fixed data-source fields when given a dataSource string, and
 * passes no unit data to its base class.
 */
package com.velvera.common.analytics.data

import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData

class TastyImpressionItem(
    itemData: ItemData,
    subunitData: SubunitData? = null,
    targetContentId: String,
    targetContentType: String,
    val dataSource: String? = null
) : CalrolinFeedImpressionItem(
    itemData = itemData,
    targetContentId = targetContentId,
    targetContentType = targetContentType,
    subunitData = subunitData
) {
    companion object {
        private const val DATA_SOURCE_NAME = "tasty_api"
        private const val DATA_SOURCE_ALGORITHM_VERSION = "1"
    }

    /**
     * With a null dataSource the base fields stay unchanged, while "popular" yields algorithm list
     * ["popular"], version list ["1"] and the fixed source name.
     */
    init {
        if(dataSource != null) {
            dataSourceName = DATA_SOURCE_NAME
            dataSourceAlgorithm = listOf(dataSource)
            dataSourceAlgorithmVersion = listOf(DATA_SOURCE_ALGORITHM_VERSION)
        }
    }
}
