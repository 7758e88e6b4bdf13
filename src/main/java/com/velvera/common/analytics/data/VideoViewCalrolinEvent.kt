package com.velvera.common.analytics.data


/**
 * App Video View Calrolin Event: a video watched long enough to count as a view, for the item,
 * subunit and unit that showed it on the page being viewed.
 */
class VideoViewCalrolinEvent(
    val item_type: ItemType,
    val item_name: String,
    val position_in_unit: Int,
    val position_in_subunit: Int?,
    val subunit_name: String,
    val subunit_type: String,
    val unit_name: String,
    val unit_type: UnitType,
    context_page_type: ContextPageType,
    context_page_id: String
) : CalrolinV3Event(
    type = VIDEO_VIEW,
    event_ts = System.currentTimeMillis(),
    context_page_type = context_page_type.name,
    context_page_id = context_page_id
)
