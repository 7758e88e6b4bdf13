/*
 * Values for time_spent_event_type: page view or app backgrounded.
 */
package com.velvera.common.analytics.data

object TimeSpentEventType {
    const val APP_PAGE_VIEW = "app_page_view"
    const val APP_BACKGROUNDED = "app_backgrounded"
}
