/*
 * Loads the SDK in a fixed order: setup on the IO dispatcher, then notifyReady, then the bloom
 * filter sync flow, again on IO. Cancellation is logged and swallowed, while any other exception
 * sets status to ERROR and fails every pending load callback.
 */
package app.ats.helper

import app.ats.helper.AtsManagerHelper.pendingLoadCallbacks
import app.ats.helper.AtsManagerHelper.status
import app.logging2.logFine
import app.logging2.logSevere
import com.selmemex.ats.model.SdkStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadSdk() {
    try {
        withContext(Dispatchers.IO) {
            loadSdkSetup()
        }
        AtsManagerHelper.notifyReady()
        withContext(Dispatchers.IO) {
            syncBloomFilterFlow()
        }
    } catch (exception: CancellationException) {
        logFine("Fetching configuration has been canceled.")
    } catch (exception: Exception) {
        val message = exception.localizedMessage
        logSevere(message)
        status = SdkStatus.ERROR
        // localizedMessage can be null, so a fixed text stands in for the error message.
        val error = LRError(message ?: "Unknown error occurred!")
        // Each waiting callback gets false with the error, then the list is emptied so no callback
        // is called twice.
        pendingLoadCallbacks.forEach { it.onInitialized(false, error) }
        pendingLoadCallbacks.clear()
    }
}
