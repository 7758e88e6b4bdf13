package com.velvera.common.analytics.data

import analytics.CommonAnalyticsModule

/**
 * Base class for all Calrolin events.
 *
 * @param type The event type.
 *
 * @param client_ts The time that this event occurred at.
 */
abstract class CalrolinEvent(
        val type: String,
        val client_ts: Long
): StandardCalrolinProperties(
        (CommonAnalyticsModule.instance
                ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")).standardProperties
) {
    /**
     * Empty until assigned after construction; it is not a constructor parameter.
     */
    var event_id: String = ""
}
