/*
 * Starts an envelope fetch for an identifier and merges duplicate requests. Callbacks are queued
 * per identifier in a shared map, and only the first caller goes on to check SDK readiness and
 * identifier validity before launching getEnvelope on the main dispatcher. Failures are reported
 * through notifyEnvelopeCallbacks for that identifier. Two small helpers route messages through
 * logInfo.
 */
@file:JvmName("EnvelopeRequests")

package app.selmemex.envelope

import app.ats.helper.AtsManagerHelper
import app.ats.helper.getEnvelope
import app.ats.helper.LRError
import app.logging2.logInfo
import app.logging2.logSevere
import app.logging2.logWarning
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.SdkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ats.callbacks.EnvelopeCallback

fun Any.logWithReceiver(message: String) {
    logInfo(message)
}

fun logWithoutReceiver(receiver: Any, message: String) {
    logInfo(receiver, message)
}

internal fun fetchEnvelope(lrIdentifier: LRIdentifierData, callback: EnvelopeCallback?) {
    // The lock makes the check and the insert one step, so two concurrent calls with equal
    // identifiers register only one fetch.
    synchronized(AtsManagerHelper.envelopeCallbacks) {
        val identifier = AtsManagerHelper.envelopeCallbacks.keys.firstOrNull { envelope ->
            envelope == lrIdentifier
        }
        // A later caller for the same identifier only adds its callback and returns.
        if (identifier != null) {
            AtsManagerHelper.envelopeCallbacks[identifier]?.add(callback)
            AtsManagerHelper.logWarning("Fetching envelope already in progress.")
            return
        }
        AtsManagerHelper.envelopeCallbacks[lrIdentifier] = arrayListOf(callback)
    }
    if (AtsManagerHelper.status != SdkStatus.READY) {
        AtsManagerHelper.logSevere("Unable to get the envelope for identifier. SDK is not initialized.")
        AtsManagerHelper.notifyEnvelopeCallbacks(
            null,
            LRError("Unable to get the envelope for identifier. SDK is not initialized."),
            lrIdentifier
        )
        return
    }
    with(lrIdentifier.isValid()) {
        if (!isValid) {
            AtsManagerHelper.logSevere(this.error?.message)
            AtsManagerHelper.notifyEnvelopeCallbacks(null, this.error, lrIdentifier)
            return
        }
    }
    // The job is stored on the helper and replaces any earlier job reference.
    AtsManagerHelper.fetchJob = CoroutineScope(Dispatchers.Main).launch {
        getEnvelope(lrIdentifier)
    }
}
