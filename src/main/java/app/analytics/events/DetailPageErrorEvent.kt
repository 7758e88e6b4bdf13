/*
 * Analytics event named detail_page_error that carries the content data as one string.
 */
package app.analytics.events

import analytics2.AnalyticsEvent

class DetailPageErrorEvent(
    val contentData: String,
) : AnalyticsEvent(eventName = "detail_page_error")
