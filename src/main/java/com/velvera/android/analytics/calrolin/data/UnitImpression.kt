/*
 * Holds one unit impression as nullable string fields; unit is the only field with a default, so a
 * caller that omits it records "feed".
 */
package com.velvera.android.analytics.calrolin.data

data class UnitImpression(
    val contentId: String?,
    val contentType: String?,
    val position: String?,
    val unitClientId: String?,
    val postCategory: String?,
    val variationId: String?,
    val packageName: String?,
    val packageSize: String?,
    val subUnit: String?,
    val subPosition: String?,
    val packageId: String?,
    val dataSource: String?,
    val treatments: String?,
    val unit: String = "feed"
)
