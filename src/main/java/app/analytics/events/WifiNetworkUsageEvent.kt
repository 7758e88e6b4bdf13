/*
 * Analytics event wifi_network_usage; limitReached defaults to "100MB" when it is omitted.
 */
package app.analytics.events

import analytics2.AnalyticsEvent

class WifiNetworkUsageEvent(
    val networkType: String,
    val limitReached: String = "100MB"
) : AnalyticsEvent(eventName = "wifi_network_usage") {
}
