/*
 * Passes Android connectivity callbacks on to a NetworkMonitor, with availability reported as true
 * and loss as false.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkStateCallback(val networkMonitor: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    /**
     * Matches networks that have internet capability over cellular, Wi-Fi or VPN; this class only
     * builds the request and does not register it.
     */
    val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        .build()

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        networkMonitor.onConnectionChanged(true)
    }

    /**
     * The loss of any single network reports false, even if another network stays up.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        networkMonitor.onConnectionChanged(false)
    }
}
