package com.velvera.common.analytics.data

import app.timespent.SessionIds

/**
 * Null context arguments fall back to SessionIds; event_ts is System.currentTimeMillis() at construction, never a
 * caller value.
 */
class SubbuzzImpressionCalrolinEvent(
    context_page_type: String? = null,
    context_page_id: String? = null,
    //Required
    val unit_name: String,
    val unit_type: String,
    val item_name: String,
    val item_type: String,
    //Optional
    val subunit_name: String = "",
    val subunit_type: String = "",
    val position_in_unit: Int = 0
) : CalrolinV3Event(
    SUBBUZZ_IMPRESSION,
    System.currentTimeMillis(),
    context_page_type ?: SessionIds.pageType,
    context_page_id ?: SessionIds.pageId
)
