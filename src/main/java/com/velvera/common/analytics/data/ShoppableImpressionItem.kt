package com.velvera.common.analytics.data

import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData

/**
 * Forwards unitData to CalrolinFeedImpressionItem, which TastyImpressionItem does not;
 * subunitData and unitData default to null.
 */
class ShoppableImpressionItem(
    itemData: ItemData,
    subunitData: SubunitData? = null,
    unitData: UnitData? = null,
    targetContentId: String,
    targetContentType: String,
    val dataSource: String? = null
) : CalrolinFeedImpressionItem(
    itemData = itemData,
    targetContentId = targetContentId,
    targetContentType = targetContentType,
    subunitData = subunitData,
    unitData = unitData
)
