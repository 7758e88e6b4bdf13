package com.velvera.common.analytics.data

import com.velvera.common.analytics.subscriptions.TimeSpentData

/**
 * Page and session fields come from data, not SessionIds, unlike CalrolinV3Event subclasses.
 */
class TimeSpentCalrolinEvent(
    val active_duration: Int = 0,
    val total_duration: Int = 0,
    val time_spent_event_type: String = "",
    data: TimeSpentData
) : BaseCalrolinV3Event(
    TIME_SPENT,
    System.currentTimeMillis(),
    data.pageType,
    data.pageId,
    data.pageSessionId,
    data.previousPageSessionId,
    data.uri,
    data.referrerUri
)
