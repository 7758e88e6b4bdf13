package com.quadator.connatixplayersdk.internal.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.quadator.connatixplayersdk.internal.models.ConnectionType

internal class ConnectionTypeManager(val context: Context) {

    // Returns current connection type on user device
    internal fun getCurrentConnectionType(): ConnectionType {

        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // null when there is no active network.
        val info: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Stays UNKNOWN when there is no active network, it is not connected, or its type is
        // neither mobile nor Wi-Fi.
        var connectionType: ConnectionType = ConnectionType.UNKNOWN
        if (info != null && info.isConnected) {
            when (info.type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    // Subtype numbers are TelephonyManager network type values; any value not
                    // listed below maps to CELLULAR_UNKNOWN rather than UNKNOWN.
                    connectionType = when(info.subtype) {
                        /* uses the LTE Radio Network: TelephonyManager.NETWORK_TYPE_LTE
                        uses the IWLAN network: TelephonyManager.NETWORK_TYPE_IWLAN
                        uses the LTE-Advanced Radio Network, commonly marked as 4G: TelephonyManager.NETWORK_TYPE_LTE_CA */
                        13, 18, 19 -> ConnectionType.CELLULAR_4G
                        20 -> ConnectionType.CELLULAR_5G // uses the NR Radio Network: TelephonyManager.NETWORK_TYPE_NR
                        1, 2, 4, 7, 11, 16 -> ConnectionType.CELLULAR_2G // uses Radio Network in 2G capability
                        /* uses Radio Network in 3G capability; the HSPA+ Radio Network (TelephonyManager.NETWORK_TYPE_HSPAP)
                        is regarded as 3G or 4G, thus marked as 3G */
                        3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> ConnectionType.CELLULAR_3G
                        else -> ConnectionType.CELLULAR_UNKNOWN
                    }
                }
                ConnectivityManager.TYPE_WIFI -> {
                    connectionType = ConnectionType.WIFI
                }
            }
        }
        return connectionType
    }
}
