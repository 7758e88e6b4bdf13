/*
 * Holds the type, timestamp and page context shared by Calrolin v3 events, and passes session and
 * URI fields up to EventMetadataProperties.
 */
package com.velvera.common.analytics.data

// Common fields of Calrolin v3 events.
sealed class BaseCalrolinV3Event(
    val type: String,
    val event_ts: Long,
    val context_page_type: String,
    val context_page_id: String,
    page_session_id: String,
    previous_page_session_id: String,
    event_uri: String,
    referrer_uri: String
) : EventMetadataProperties(
    page_session_id = page_session_id,
    previous_page_session_id = previous_page_session_id,
    event_uri = event_uri,
    referrer_uri = referrer_uri
) {
    /**
     * Mutable and starts empty, so it can be set after construction.
     */
    var  event_uuid = ""
}
