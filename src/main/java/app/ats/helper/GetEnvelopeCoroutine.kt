/*
 * Resolves an envelope for one identifier on the IO dispatcher and reports the outcome through
 * AtsManagerHelper's envelope callbacks. It first requires the device country to be enabled and
 * user consent under a freshly fetched legal rule. It stores that rule in
 * AtsManagerHelper.legalRule, where getEnvelopeForIdentifier reads it. Email, phone and custom
 * identifiers go to fetchIdentifiers as a hash map plus a numeric type, while an envelope
 * identifier is resolved directly by the bloom filter manager. Failed checks and other exceptions
 * become an LRError callback; cancellation is only logged.
 */
package app.ats.helper

import app.logging2.logFine
import app.logging2.logSevere
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.LRCustomIdentifier
import com.selmemex.ats.model.LREmailIdentifier
import com.selmemex.ats.model.LREnvelopeIdentifier
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.LRPhoneIdentifier
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.getEnvelope(
    data: LRIdentifierData
) = withContext(Dispatchers.IO) {
    try {
        // require throws IllegalArgumentException, which the handler below turns into an error
        // callback carrying this message.
        require(AtsManagerHelper.isCountryEnabled()) {
            "Device country is not enabled in ATS placement."
        }

        // The !! below throws if getLegalRule returned null, and that lands in the generic
        // Exception handler rather than the IllegalArgumentException one.
        AtsManagerHelper.legalRule = AtsManagerHelper.getLegalRule()

        val isConsentGiven = AtsManagerHelper.isConsentGranted(
            AtsManagerHelper.legalRule!!
        )

        logFine("Consent present: $isConsentGiven")
        require(isConsentGiven) { "No consent provided by user!" }

        when (data) {
            is LREmailIdentifier -> {
                // Empty hashes become null so they count as absent, just like a missing value;
                // phone and custom values below are passed unchanged.
                val sha1 = data.sha1?.ifEmpty { null }
                val sha256 = data.sha256?.ifEmpty { null }
                val md5 = data.md5?.ifEmpty { null }
                AtsManagerHelper.fetchIdentifiers(
                    hashMapOf(
                        "SHA-1" to sha1,
                        "SHA-256" to sha256,
                        "MD5" to md5
                    ),
                    4,
                    data
                )
            }

            is LRPhoneIdentifier -> {
                val sha1 = data.sha1
                AtsManagerHelper.fetchIdentifiers(
                    hashMapOf(
                        "SHA-1" to sha1
                    ),
                    11,
                    data
                )
            }

            is LRCustomIdentifier -> {
                val customId = data.customId
                AtsManagerHelper.fetchIdentifiers(
                    hashMapOf(
                        "CustomId" to customId
                    ),
                    15,
                    data
                )
            }

            is LREnvelopeIdentifier -> {
                // A null bloom filter manager also yields null here and so takes the error branch
                // below.
                val resolvedEnvelope = AtsManagerHelper.bloomFilterManager?.resolveEnvelope(
                    Envelope(data.envelope),
                    AtsManagerHelper.legalRule,
                    AtsManagerHelper.geolocationService?.d(),
                    "//${AtsManagerHelper.context?.packageName.orEmpty()}"
                )

                if (resolvedEnvelope != null) {
                    AtsManagerHelper.notifyEnvelopeCallbacks(
                        resolvedEnvelope,
                        null,
                        data
                    )
                } else {
                    AtsManagerHelper.notifyEnvelopeCallbacks(
                        null,
                        LRError("Unable to get the envelope for identifier."),
                        data
                    )
                }
            }
        }
    } catch (e: CancellationException) {
        // Swallowed after logging, so no callback fires; this catch must precede the Exception
        // catch because a cancellation is itself an Exception.
        logFine("Consent check has been canceled.")
    } catch (e: IllegalArgumentException) {
        // localizedMessage may be null, hence the fallback text in the error sent to callbacks.
        logSevere(e.localizedMessage)
        AtsManagerHelper.notifyEnvelopeCallbacks(
            null,
            LRError(e.localizedMessage ?: "Unknown error occurred!"),
            data
        )
    } catch (e: Exception) {
        // Catches the null-pointer failure from the legal rule !! and anything thrown by the
        // helper or bloom filter calls.
        logSevere(e.localizedMessage)
        AtsManagerHelper.notifyEnvelopeCallbacks(
            null,
            LRError(e.localizedMessage ?: "Unknown error occurred!"),
            data
        )
    }
}
