// Pending: goes to src/main/java/app/network3/ once ApiClients.kt compiles (it waits for userprefs.SecureUserStorage).
package app.network3

import android.app.Application

/**
 * Holds the API clients for the repositories, which read it from [instance]. The Application
 * calls [initialize] once at start.
 */
class BuzzFeedDataModule(val application: Application, val clients: ApiClients) {

    val apiClients: ApiClients get() = clients

    companion object {
        @JvmStatic
        @Volatile
        var instance: BuzzFeedDataModule? = null
            private set

        @JvmStatic
        fun initialize(application: Application, clients: ApiClients): BuzzFeedDataModule =
            BuzzFeedDataModule(application, clients).also { instance = it }
    }
}
