/*
 * Analytics event named auth_error that carries the error text as a string.
 */
package app.analytics.events

import analytics2.AnalyticsEvent

class AuthErrorEvent(
    val error: String
) : AnalyticsEvent(eventName = "auth_error") {}
