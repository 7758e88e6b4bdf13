/*
 * Extends an impression item with the targeted content's id and type plus optional subunit and
 * unit data, so a feed impression can say what it points to.
 */
package com.velvera.common.analytics.data

import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData

open class CalrolinFeedImpressionItem(
        itemData: ItemData,
        targetContentId: String,
        targetContentType: String,
        subunitData: SubunitData? = null,
        unitData: UnitData? = null
): CalrolinImpressionItem(itemData) {
    val targetContentId = targetContentId
    val targetContentType = targetContentType
    val subunitData = subunitData
    val unitData = unitData

    /**
     * Stays "unknown", with empty algorithm lists, until a caller sets the data source after
     * construction.
     */
    var dataSourceName = "unknown"
    var dataSourceAlgorithm: List<String> = emptyList()
    var dataSourceAlgorithmVersion: List<String> = emptyList()
}
