/*
 * Sealed base whose events read the session ids, uri and referrer uri from SessionIds when built,
 * and take page type and id from there by default.
 */
package com.velvera.common.analytics.data

import app.timespent.SessionIds

sealed class CalrolinV3Event(
    type: String,
    event_ts: Long,
    context_page_type: String = SessionIds.pageType,
    context_page_id: String = SessionIds.pageId
): BaseCalrolinV3Event(
    type,
    event_ts,
    context_page_type,
    context_page_id,
    SessionIds.sessionId,
    SessionIds.previousSessionId,
    SessionIds.uri,
    SessionIds.referrerUri
)
