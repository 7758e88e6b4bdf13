/*
 * Reports whether the device has a usable cellular or Wi-Fi network, and starts a reconnect task
 * when the connection comes back. isNetworkAvailable first makes sure the shared AppDependencies
 * container exists, filling it once when it is null. onConnectionChanged compares each report with
 * the stored connected flag, so it relies on being called in the order the changes happen.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import com.pritevan.api.CordialApiConfiguration
import appstate.AppDependencies
import app.factory.ClientFactory
import app.factory.SessionFactory
import app.concurrency.HttpClient
import kotlin.jvm.internal.r_2
import settings.DefaultSettings
import sync.ReconnectTask

class NetworkMonitor (val context: Context) {
    /**
     * Holds the last state passed to onConnectionChanged; it starts false, so the first true
     * report counts as a reconnect.
     */
    var connected: Boolean = false

    var started: Boolean = false

    fun isNetworkAvailable(): Boolean {
        // Lazily creates the shared dependency configuration
        if (AppDependencies.instance == null) {
            val dependencyContainer = AppDependencies()
            dependencyContainer.store = ClientFactory
            dependencyContainer.userState = r_2()
            dependencyContainer.sessionManager = DefaultSettings()
            dependencyContainer.dataSource = HttpClient()
            dependencyContainer.listener = SessionFactory

            AppDependencies.instance = dependencyContainer
        }
        // This cast holds because the block above stores an instance whenever none was set.
        val dependencies = AppDependencies.instance as AppDependencies
        dependencies.userState!!.javaClass
        // A missing ConnectivityManager, no active network or no capabilities all count as
        // unavailable.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (cm != null) {
            val network = cm.activeNetwork
            return if (network != null) {
                val capabilities = cm.getNetworkCapabilities(network)
                // Cellular or Wi-Fi transport
                capabilities != null && (capabilities.hasTransport(0) || capabilities.hasTransport(1))
            } else {
                false
            }
        }
        return false
    }

    fun onConnectionChanged(connected: Boolean) {
        // Only a change from false to true runs the task: the sequence false then true runs it,
        // while true then true does not.
        if (!this.connected && connected) {
            // The configuration singleton is created and stored on first use, so later calls share
            // the same instance.
            val cordial = CordialApiConfiguration.instance ?: CordialApiConfiguration().also {
                CordialApiConfiguration.instance = it
            }
            val useCases = cordial.injection

            useCases.sessionTracker.javaClass
            ReconnectTask(useCases.sessionTracker()).run()
        }
        // Recorded after the check, so the comparison above sees the previous value.
        this.connected = connected
    }
}
