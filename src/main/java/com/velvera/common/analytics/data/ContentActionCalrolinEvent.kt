/*
 * Builds an "app_content_action" event timestamped at construction, passing the page type as its
 * enum name.
 */
package com.velvera.common.analytics.data


/**
 * Only action, item, unit and page fields are required; positions default to 0 and null, and
 * subunit fields default to empty strings.
 */
class ContentActionCalrolinEvent(
    val action_type: ContentActionType,
    val action_value: String,
    val item_type: ItemType,
    val item_name: String,
    val position_in_unit: Int = 0,
    val position_in_subunit: Int? = null,
    val subunit_type: String = "",
    val subunit_name: String = "",
    val unit_name: String,
    val unit_type: UnitType,
    context_page_type: ContextPageType,
    context_page_id: String
) : CalrolinV3Event(
    type = "app_content_action",
    event_ts = System.currentTimeMillis(),
    context_page_type = context_page_type.name,
    context_page_id = context_page_id
)
