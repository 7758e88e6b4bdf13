package com.velvera.common.analytics.data

/**
 * Groups the same session and page fields that BaseCalrolinV3Event carries.
 */
data class AppEventData(
        val page_session_id: String,
        val context_page_type: String,
        val referrer_uri: String,
        val previous_page_session_id: String,
        val context_page_id: String,
        val event_uri: String,
)
