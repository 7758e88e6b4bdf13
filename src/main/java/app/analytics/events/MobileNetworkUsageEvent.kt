/*
 * Analytics event mobile_network_usage reporting megabytes and background time, both as strings.
 */
package app.analytics.events

import analytics2.AnalyticsEvent

class MobileNetworkUsageEvent(
    val megabytes: String,
    val totalTimeInBackground: String,
) : AnalyticsEvent(eventName = "mobile_network_usage") {
}
