/*
 * Publishes whether a default network is currently available as a LiveData<Boolean>, listening
 * only while observers are active: onActive registers the nested callback with the connectivity
 * service and onInactive unregisters it. The callback posts true on onAvailable and false on
 * onLost, and postValue may be called from any thread.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

class ConnectivityLiveData(context: Context) : LiveData<Boolean>() {
    val networkCallback: NetworkStateCallback = NetworkStateCallback(this)
    val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    override fun onActive() {
        super.onActive()
        this.connectivityManager?.registerDefaultNetworkCallback(this.networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        this.connectivityManager?.unregisterNetworkCallback(this.networkCallback)
    }

    class NetworkStateCallback(val liveData: ConnectivityLiveData) :
        ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            this.liveData.postValue(true)
        }

        override fun onLost(network: Network) {
            this.liveData.postValue(false)
        }
    }
}
