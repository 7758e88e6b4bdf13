/*
 * Analytics event named auth_refresh whose success outcome is passed as a string.
 */
package app.analytics.events

import analytics2.AnalyticsEvent

class AuthRefreshEvent(
    val success: String
) : AnalyticsEvent(eventName = "auth_refresh") {}
