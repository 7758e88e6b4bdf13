/*
 * Holds the Cordial in-app message manager, taken from the shared Cordial configuration, which is
 * created on first need. retryPendingEvents runs a DispatchingAction on the main thread after a
 * delay. trackDeepLink parses a link into a Uri and launches OpenDeepLinkJob on the main
 * dispatcher.
 */
package cordial

import android.net.Uri
import app.actions.DispatchingAction
import app.cordial5.CordialApiModule
import imageloading.AwaitThenRunCoroutine
import app.inappmessage.InAppMessageManager
import app.utils.Delay
import com.pritevan.api.CordialApiConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CordialDeepLinkHandler {
    @JvmField
    var lastDeepLink: String? = null

    @JvmField
    val config: InAppMessageManager

    fun retryPendingEvents() {
        // An existing shared configuration is reused; one is created only when none is set.
        if (CordialApiConfiguration.instance == null) {
            CordialApiConfiguration.instance = CordialApiConfiguration()
        }
        // Half a second, in milliseconds
        val delay = Delay((0.5 * 1000).toLong())
        val action = DispatchingAction(this, 0)
        // Each call builds a fresh main-thread scope; nothing here keeps or cancels the launched
        // job.
        CoroutineScope(Dispatchers.Main).launch(block = AwaitThenRunCoroutine(delay, action, null))
    }

    init {
        if (CordialApiConfiguration.instance == null) {
            CordialApiConfiguration.instance = CordialApiConfiguration()
        }
        // This cast cannot fail on null, because the lines above guarantee an instance.
        val cordialConfiguration = CordialApiConfiguration.instance as CordialApiConfiguration

        // The provider's result must be a CordialApiModule, or the cast throws ClassCastException.
        val apiModule = cordialConfiguration.injection.apiModuleProvider.invoke() as CordialApiModule

        this.config = apiModule.cordialApi
    }

    companion object {
        @JvmField
        var instance: CordialDeepLinkHandler? = null

        @JvmStatic
        fun trackDeepLink(deepLink: String) {
            val uri = Uri.parse(deepLink)
            // Each call launches in its own new scope, which nothing here keeps or cancels.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch(block = OpenDeepLinkJob(uri, null))
        }
    }
}
