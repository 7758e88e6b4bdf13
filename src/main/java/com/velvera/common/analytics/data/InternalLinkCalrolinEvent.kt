package com.velvera.common.analytics.data

import app.timespent.SessionIds

/**
 * App Internal Link Calrolin Event
 *
 * @param item_type Type of item within unit
 * @param item_name Name of item within unit
 * @param position_in_unit Position of item in unit (used for units which contain ordered items)
 * @param position_in_subunit Position of item in subunit
 * @param subunit_type Type of subunit (optional)
 * @param subunit_name Name of subunit (optional)
 * @param unit_name Name of unit
 * @param target_content_id Value unique to targeted content item (such as an id, title-code, uri, or llp)
 * @param target_content_type Type of content item targeted
 * @param context_page_type Type of the page which is currently being viewed
 * @param context_page_id Id of the page which is currently being viewed
 */
class InternalLinkCalrolinEvent(
        context_page_type: String? = null,
        context_page_id: String? = null,
        val unit_name: String,
        val unit_type: String,
        val subunit_name: String = "",
        val subunit_type: String = "",
        val item_name: String,
        val item_type: String,
        val position_in_unit: Int = 0,
        val position_in_subunit: Int? = null,
        val target_content_id: String,
        val target_content_type: String
): CalrolinV3Event("app_internal_link", System.currentTimeMillis(), context_page_type ?: SessionIds.pageType, context_page_id ?: SessionIds.pageId)
