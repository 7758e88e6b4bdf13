/*
 * Fetches an envelope from the bloom filter manager for identifiers already grouped into a hash
 * map and reports it through AtsManagerHelper's envelope callbacks. The fetch runs on the IO
 * dispatcher with the legal rule last stored on AtsManagerHelper, the current geolocation and the
 * app package name. The callbacks then run back in the caller's context. A null result or manager
 * gives an error callback, other exceptions an error carrying their message, and cancellation is
 * only logged.
 */
package app.ats.helper

import app.logging2.logFine
import com.selmemex.ats.model.LRIdentifierData
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.getEnvelopeForIdentifier(
    data: LRIdentifierData,
    identifiers: HashMap<String, String?>,
    envelopeType: Int,
) {
    try {
        val envelope = withContext(Dispatchers.IO) {
            AtsManagerHelper.bloomFilterManager?.let { bloomFilterManager ->
                // Get identifiers from user's input
                val sha1 = identifiers["SHA-1"]
                // Missing keys read as null, so a map holding only SHA-1 passes null for SHA-256,
                // MD5 and CustomId.
                val sha256 = identifiers["SHA-256"]
                val md5 = identifiers["MD5"]
                val customId = identifiers["CustomId"]

                // Read, not refreshed: this is whatever getEnvelope stored last, possibly null.
                val legalRule = AtsManagerHelper.legalRule

                // Get current geolocation
                val currentGeolocation = AtsManagerHelper.geolocationService?.d()

                // Get current package name
                val currentPackageName = "//${AtsManagerHelper.context?.packageName.orEmpty()}"

                // Fetch envelope
                bloomFilterManager.fetchEnvelope(
                    sha1, sha256, md5, customId,
                    envelopeType, legalRule, currentGeolocation, currentPackageName
                )
            }
        }

        if (envelope != null) {
            AtsManagerHelper.notifyEnvelopeCallbacks(
                envelope, null, data
            )
        } else {
            AtsManagerHelper.notifyEnvelopeCallbacks(
                null, LRError("Unable to get the envelope for identifier."), data
            )
        }
    } catch (e: CancellationException) {
        logFine("Fetching envelope has been canceled.")
    } catch (e: Exception) {
        AtsManagerHelper.notifyEnvelopeCallbacks(
            null, LRError("Error occurred while getting the envelope: ${e.message}"), data
        )
    }
}
