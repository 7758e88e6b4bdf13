/*
 * Immutable data record of an external link event, carrying the target content URL and an optional
 * link id beside the item, page, position and unit strings.
 */
package com.velvera.common.analytics.cordial.data

import androidx.annotation.Keep

/**
 * Kept from shrinking like its sibling events; link_id is its only nullable property, so callers
 * may leave it null.
 */
@Keep
data class ExternalLinkCordialEvent(
    val item_name : String,
    val item_type : String,

    val link_id : String?,

    override val page_id : String,
    override val page_type : String,
    override val page_uri : String,

    val position_in_unit : String,
    val position_in_subunit : String,

    val subunit_name : String,
    val subunit_type : String,

    val target_content_url : String,

    val unit_name : String,
    val unit_type : String,
) : CordialEvent()
