package app.ats.helper

import app.logging2.GppConsentStore
import app.logging2.logWarning
import app.selmemex.network.ApiServiceFactory
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.EnvelopeResponse
import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.model.LegalRule
import retrofit2.Response

/**
 * The identity SDK's envelope client: [getEnvelope] asks the envelope
 * endpoint for the envelope of hashed identifiers, [refreshEnvelope] refreshes an envelope. The consent of the
 * legal rule in force goes with each request.
 */
open class EnvelopeClient(
    private val apiServiceFactory: ApiServiceFactory,
    private val configRepository: ConfigFetcher?,
    private val gppConsentRepository: GppConsentStore?,
) {
    open suspend fun getEnvelope(
        sha1: String?, sha256: String?, md5: String?, customId: String?,
        envelopeType: Int, legalRule: LegalRule?, geolocation: Geolocation?, origin: String,
    ): Envelope? {
        val consent = consent(legalRule)
        return read(
            apiServiceFactory.envelopeService.getEnvelope(
                null,
                sha1?.let { envelopeType }, sha1,
                sha256?.let { envelopeType }, sha256,
                md5?.let { envelopeType }, md5,
                customId?.let { envelopeType }, customId,
                consent.first, consent.second,
                gppSid(legalRule), gppString(legalRule), origin
            )
        )
    }

    open suspend fun refreshEnvelope(envelope: Envelope, legalRule: LegalRule?, geolocation: Geolocation?, origin: String): Envelope? {
        val consent = consent(legalRule)
        return read(
            apiServiceFactory.envelopeService.refreshEnvelope(
                null, 19, envelope.envelope, envelope.envelope24?.let { 24 }, envelope.envelope24,
                consent.first, consent.second, gppSid(legalRule), gppString(legalRule), origin
            )
        )
    }

    /** Consent type and value: 1 with the TCF string under GDPR, 3 with the US privacy string under USP. */
    private fun consent(legalRule: LegalRule?): Pair<Int?, String?> = when (legalRule) {
        LegalRule.GDPR -> 1 to gppConsentRepository?.tcString
        LegalRule.USP1 -> 3 to gppConsentRepository?.uspString
        else -> null to null
    }

    private fun gppSid(legalRule: LegalRule?) = if (legalRule == LegalRule.GPP) gppConsentRepository?.gppSid else null
    private fun gppString(legalRule: LegalRule?) = if (legalRule == LegalRule.GPP) gppConsentRepository?.gppString else null

    /** Type 19 is the main envelope; 24, 25 and 26 the others. An answer without type 19 gives null. */
    private fun read(response: Response<EnvelopeResponse>): Envelope? {
        if (!response.isSuccessful) {
            logWarning(this, "Envelope request failed: ${response.code()}")
            return null
        }
        val envelopes = response.body()?.envelopes.orEmpty()
        fun value(type: Int) = envelopes.firstOrNull { it.type == type && it.error == null }?.value
        val main = value(19) ?: return null
        return Envelope(main, value(24), value(25), value(26))
    }
}
