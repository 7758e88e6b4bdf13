/*
 * Analytics event viewed_database_error whose error text may be null.
 */
package app.analytics.events

import analytics2.AnalyticsEvent

class ViewedDatabaseErrorEvent(
    val error: String?
) : AnalyticsEvent(eventName = "viewed_database_error") {}
