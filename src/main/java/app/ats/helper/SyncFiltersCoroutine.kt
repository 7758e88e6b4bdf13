/*
 * Runs one bloom filter sync on the IO dispatcher and maps the result onto the shared sync status,
 * deal ID status and events held by AtsManagerHelper. syncFiltersStatus checks connectivity and
 * asks the bloom filter service for a deal ID status. It then syncs, reports a full store or
 * reports an error. Every path, including cancellation and thrown exceptions, ends by flushing the
 * pending error callbacks.
 */
package app.ats.helper

import app.ats.helper.AtsManagerHelper.bloomFilterService
import app.ats.helper.AtsManagerHelper.dealIdStatus
import app.ats.helper.AtsManagerHelper.dispatchEvent
import app.ats.helper.AtsManagerHelper.networkChecker
import app.ats.helper.AtsManagerHelper.pendingErrorCallbacks
import app.ats.helper.AtsManagerHelper.syncBloomFilter
import app.ats.helper.AtsManagerHelper.syncStatus
import app.logging2.logFine
import app.logging2.logInfo
import app.logging2.logSevere
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.DealIDStatus
import com.selmemex.ats.model.LREvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun CoroutineScope.syncFilters() {
    try {
        withContext(Dispatchers.IO) {
            syncFiltersStatus()
        }
    } catch (e: CancellationException) {
        // Cancellation flushes the callbacks but leaves syncStatus unchanged and dispatches no
        // event.
        logFine("Bloom filter sync has been canceled.")
        flushErrorCallbacks()
    } catch (e: Exception) {
        // Any other exception is reported the same way as a failed sync.
        syncStatus = BloomFilterSyncStatus.ERROR
        flushErrorCallbacks()
        dispatchEvent(LREvent.SYNC_ERROR)
    }
}

private suspend fun CoroutineScope.syncFiltersStatus() {
    logFine("Sync of the bloom filters started...")
    bloomFilterService?.removeExpiredFilters()
    if (networkChecker?.isConnected() != true) {
        syncStatus = BloomFilterSyncStatus.ERROR
        logSevere("Unable to sync bloom filters. No internet connection.")
        flushErrorCallbacks()
        dispatchEvent(LREvent.SYNC_ERROR)
        return
    }
    // This argument is true only when the checker reports being disconnected at this moment. A
    // null checker has already returned above.
    val status = bloomFilterService?.getDealIdStatus(networkChecker?.isConnected() == false)
    when (status) {
        DealIDStatus.OFFLINE -> {
            syncStatus = BloomFilterSyncStatus.ERROR
            logSevere("Failed to sync bloom filters. No internet connection.")
            flushErrorCallbacks()
            dispatchEvent(LREvent.SYNC_ERROR)
            return
        }

        DealIDStatus.ERROR -> {
            // A failed status counts as an error only when an earlier deal ID status is stored. On
            // the first run it falls through to a sync instead.
            if (dealIdStatus != null) {
                syncStatus = BloomFilterSyncStatus.ERROR
                logSevere("Failed to sync bloom filters.")
                flushErrorCallbacks()
                dispatchEvent(LREvent.SYNC_ERROR)
                return
            } else {
                bloomFilterService?.syncBloomFilters()
                dealIdStatus = syncBloomFilter()
            }
        }

        DealIDStatus.FULL -> {
            syncStatus = BloomFilterSyncStatus.FULL
            dispatchEvent(LREvent.SYNC_FULL)
        }

        else -> {
            bloomFilterService?.syncBloomFilters()
            dealIdStatus = syncBloomFilter()
        }
    }
    // The FULL branch does not store dealIdStatus, so it is recorded here.
    if (status == DealIDStatus.FULL) dealIdStatus = status
    logInfo("Bloom filter sync status: $syncStatus")
    flushErrorCallbacks()
}

private fun flushErrorCallbacks() {
    // The list is copied and cleared before invoking, so callbacks queued during invocation wait
    // for the next flush. Null entries are skipped.
    val pending = ArrayList(pendingErrorCallbacks)
    pendingErrorCallbacks.clear()
    pending.forEach { it?.invoke() }
}
