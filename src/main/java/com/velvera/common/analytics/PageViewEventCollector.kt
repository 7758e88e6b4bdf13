package com.velvera.common.analytics

import androidx.core.content.edit
import com.velvera.common.analytics.data.PageViewCalrolinEvent
import com.velvera.common.analytics.subscriptions.TimeSpentData
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import app.timespent.TimeSpentTracker

/**
 * Listens for calrolin api event to cache time spent tracker properties for each pageview
 */
class PageViewEventCollector(private val controller: TimeSpentTracker) :
    FlowCollector<CalrolinV3Client.ProcessedEvent> {
    /**
     * Every event type reaches here. Only PageViewCalrolinEvent is acted on.
     */
    override suspend fun emit(value: CalrolinV3Client.ProcessedEvent) {
        val event = value.event
        handlePageViewEvent(event)
    }

    private fun handlePageViewEvent(event: Any) {
        if (event is PageViewCalrolinEvent) {
            // A repeated pageview with the same page id neither reports time spent nor resets the
            // start dates.
            if (event.context_page_id != controller.loadTimeSpentData()?.pageId) {
                // send time spent for page view if it's a different page view than the
                // most recently cached
                controller.trackTimeSpent("app_page_view")

                // save the calrolin data for most recent page view and generate start dates
                controller.saveTimeSpentData(
                    TimeSpentData(
                        pageType = event.context_page_type,
                        pageId = event.context_page_id,
                        pageSessionId = event.page_session_id,
                        previousPageSessionId = event.previous_page_session_id,
                        referrerUri = event.referrer_uri,
                        uri = event.event_uri
                    )
                )
                // The event and active start dates are set to the same instant.
                val currentTimeMillis = System.currentTimeMillis()
                val storage = controller.store
                storage.preferences.edit {
                    putLong("KEY_EVENT_START_DATE", currentTimeMillis)
                }
                // edit{} applies to the in-memory preferences at once, so this reads back
                // currentTimeMillis, not the 0L default.
                val eventStartDate = storage.preferences.getLong("KEY_EVENT_START_DATE", 0L)
                storage.preferences.edit {
                    putLong("KEY_ACTIVE_START_DATE", eventStartDate)
                }
                val logger = Logger.tag("TimeSpentController")
                logger.d(
                    ".handlePageViewEvent, eventStartDate=${storage.preferences.getLong("KEY_EVENT_START_DATE", 0L)}\n" +
                        "activeStartDate=${storage.preferences.getLong("KEY_ACTIVE_START_DATE", 0L)}"
                )
            }
        }
    }
}
