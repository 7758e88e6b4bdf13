package com.velvera.common.analytics.data

import analytics.CommonAnalyticsModule

/**
 * The CoreCalrolinProperties event metadata.
 *
 * @param event_uri         The uri of the event.
 */
open class EventMetadataProperties(
        var page_session_id: String,
        val previous_page_session_id: String,
        val event_uri: String,
        val referrer_uri: String
) : CoreCalrolinProperties(
        (CommonAnalyticsModule.instance
                ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")).coreProperties
)
