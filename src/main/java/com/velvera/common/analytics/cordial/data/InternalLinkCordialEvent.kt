package com.velvera.common.analytics.cordial.data

import androidx.annotation.Keep

/**
 * Cordial analytics event for an internal link.
 */
@Keep
data class InternalLinkCordialEvent(
    val item_name: String,

    val item_type: String,

    override val page_id: String,

    override val page_type: String,

    override val page_uri: String,

    val position_in_unit: String,

    val position_in_subunit: String,

    val subunit_name: String,

    val subunit_type: String,

    val target_content_id: String,

    val target_content_type: String,

    val unit_name: String,

    val unit_type: String
): CordialEvent()
