package com.velvera.common.analytics.data


/**
 * App External Link Calrolin Event
 *
 * @param item_type Type of item within unit
 * @param item_name Name of item within unit
 * @param position_in_unit Position of item in unit (used for units which contain ordered items)
 * @param position_in_subunit Position of item in subunit
 * @param subunit_type Type of subunit (optional)
 * @param subunit_name Name of subunit (optional)
 * @param target_content_url Content uri of targeted content
 * @param unit_name Name of unit
 * @param context_page_type Type of the page which is currently being viewed
 * @param context_page_id Id of the page which is currently being viewed
 */
class ExternalLinkCalrolinEvent(
        val item_type: ItemType,
        val item_name: String,
        val position_in_unit: Int = 0,
        val position_in_subunit: Int? = null,
        val subunit_type: String = "",
        val subunit_name: String = "",
        val target_content_url: String,
        val unit_name: String,
        val unit_type: UnitType,
        val link_id: String? = null,
        context_page_type: ContextPageType,
        context_page_id: String): CalrolinV3Event("app_external_link", System.currentTimeMillis(), context_page_type.name, context_page_id)
