package app.logging2

import android.net.ConnectivityManager

/** Tells whether the device has a network connection; without a manager it reports none. */
class NetworkChecker(private val connectivityManager: ConnectivityManager?) {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true
}
