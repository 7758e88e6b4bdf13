package com.velvera.common.analytics.data

import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.google.android.gms.internal.ads.bq0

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
     * Data-source fields are set only when dataSource is given; the name is always "tasty_api" and
     * the version "1", whatever dataSource holds.
     */
    init {
        if(dataSource != null) {
            setDataSourceName(DATA_SOURCE_NAME)
            setDataSourceAlgorithm(bq0.f(dataSource))
            setDataSourceAlgorithmVersion(bq0.f(DATA_SOURCE_ALGORITHM_VERSION))
        }
    }
}
