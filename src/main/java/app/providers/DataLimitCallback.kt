/*
 * Reports once that a network usage threshold was reached. It logs the network kind, sends one
 * analytics event and then unregisters itself from the stats manager.
 */
package app.providers

import android.app.usage.NetworkStatsManager
import android.net.ConnectivityManager
import analytics2.AnalyticsLogger
import app.analytics.events.WifiNetworkUsageEvent
import logging.Logger2

class DataLimitCallback(
    val firebaseAnalyticsClient: AnalyticsLogger,
    val networkStatsManager: NetworkStatsManager
) : NetworkStatsManager.UsageCallback() {

    override fun onThresholdReached(i: Int, s: String?) {
        // Only TYPE_MOBILE counts as mobile, and every other network type is logged and reported
        // as wifi.
        val networkType = when (i) {
            ConnectivityManager.TYPE_MOBILE -> {
                Logger2.log("Limit of 100MB data usage in network type mobile")
                "mobile"
            }
            else -> {
                Logger2.log("Limit of 100MB data usage in network type wifi")
                "wifi"
            }
        }
        val usageEvent = WifiNetworkUsageEvent(networkType)
        firebaseAnalyticsClient.logEvent(usageEvent)

        networkStatsManager.unregisterUsageCallback(this)
    }
}
