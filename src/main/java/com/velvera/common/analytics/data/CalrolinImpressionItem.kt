/*
 * Wraps one ItemData as a Serializable base for feed impression items.
 */
package com.velvera.common.analytics.data

import com.velvera.common.analytics.subscriptions.ItemData

import java.io.Serializable

open class CalrolinImpressionItem(
        itemData: ItemData
): Serializable {

    val itemData = itemData
}
