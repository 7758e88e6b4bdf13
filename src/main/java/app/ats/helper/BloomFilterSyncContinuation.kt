/*
 * Decides whether bloom filters need syncing, then starts the sync, records why it cannot start,
 * or only dispatches an event. Automatic sync needs READY status and either an api key or
 * shouldRequestSync(). The shared pendingErrorCallbacks list also marks a sync as running, so a
 * call made while it is non-empty queues a null entry instead of launching another job.
 */
package app.ats.helper

import app.ats.helper.AtsManagerHelper.checkSyncNeeded
import app.ats.helper.AtsManagerHelper.configJob
import app.ats.helper.AtsManagerHelper.configRepository
import app.ats.helper.AtsManagerHelper.dispatchEvent
import app.ats.helper.AtsManagerHelper.hasApiKey
import app.ats.helper.AtsManagerHelper.pendingErrorCallbacks
import app.ats.helper.AtsManagerHelper.shouldRequestSync
import app.ats.helper.AtsManagerHelper.status
import app.ats.helper.AtsManagerHelper.syncStatus
import app.logging2.logInfo
import app.logging2.logSevere
import app.logging2.logWarning
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.LREvent
import com.selmemex.ats.model.SdkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.syncBloomFilterFlow() {
    val isShouldRefresh = checkSyncNeeded()
    logInfo("Should refresh bloom filters: $isShouldRefresh")
    if (isShouldRefresh) {
        val isAutomaticSyncEnabledFlag =
            configRepository?.configuration?.syncConfiguration?.isAutomaticSyncEnabled() == true
        if (isAutomaticSyncEnabledFlag) {
            if (status != SdkStatus.READY) {
                syncStatus = BloomFilterSyncStatus.ERROR
                AtsManagerHelper.logSevere("Unable to sync bloom filters. SDK is not initialized.")
                return
            }
            // Fails only when there is no api key and shouldRequestSync() is also false; either
            // one alone lets the sync go on.
            if (!hasApiKey() && !shouldRequestSync()) {
                syncStatus = BloomFilterSyncStatus.ERROR
                AtsManagerHelper.logSevere("Unable to sync bloom filters. Api key is missing.")
                return
            }
            // A non-empty list means an earlier call already launched syncFilters, so this call
            // appends an entry but starts no second job.
            if (pendingErrorCallbacks.isNotEmpty()) {
                pendingErrorCallbacks.add(null)
                AtsManagerHelper.logWarning("Unable to sync bloom filters, because syncing is still in progress.")
                return
            }
            // Adding the entry before the launch marks the sync as running, so calls that arrive
            // before syncFilters ends take the branch above.
            pendingErrorCallbacks.add(null)
            // The sync runs in its own scope on the main dispatcher
            configJob = CoroutineScope(Dispatchers.Main).launch {
                syncFilters()
            }
        } else {
            // With automatic sync off, the need to sync is only announced through an event.
            dispatchEvent(LREvent.SHOULD_SYNCHRONIZE)
        }
    } else {
        // No refresh is needed here, yet SYNC_FULL is still dispatched when an api key exists or
        // shouldRequestSync() is true.
        if (shouldRequestSync() || hasApiKey()) {
            dispatchEvent(LREvent.SYNC_FULL)
        }
    }
}
