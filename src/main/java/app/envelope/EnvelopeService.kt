/*
 * Gets a new envelope or a refreshed one through the envelope client and, when one comes back,
 * replaces the stored envelope, so the envelope table holds only the latest. Without a client the
 * result is null and nothing is stored. Without a database of the expected type the envelope is
 * still returned but not stored.
 */
package app.envelope

import app.ats.helper.ConfigFetcher
import app.logging2.logFine
import app.overlay.AtsDataStore
import app.ats.helper.EnvelopeClient
import com.selmemex.ats.database.LRAtsManagerDatabase
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.EnvelopeData
import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.model.LegalRule

/**
 * The SDK's envelope manager: gets an envelope (or a refreshed one) from the envelope client and
 * keeps the latest in the database's envelope table.
 */
class EnvelopeService(
    var envelopeService: EnvelopeClient?,
    private val dataStore: AtsDataStore?,
    private val configRepository: ConfigFetcher?,
) {
    suspend fun fetchEnvelope(
        sha1: String?, sha256: String?, md5: String?, customId: String?,
        envelopeType: Int, legalRule: LegalRule?, geolocation: Geolocation?, origin: String,
    ): Envelope? {
        val envelope = envelopeService?.getEnvelope(sha1, sha256, md5, customId, envelopeType, legalRule, geolocation, origin)
        // A fresh fetch passes no refresh time, so store writes its current time into both time
        // fields.
        envelope?.let { store(it, null) }
        return envelope
    }

    suspend fun resolveEnvelope(envelope: Envelope, legalRule: LegalRule?, geolocation: Geolocation?, origin: String): Envelope? {
        val refreshed = envelopeService?.refreshEnvelope(envelope, legalRule, geolocation, origin)
        // A refresh records its own clock reading as the refresh time. store reads the clock
        // again, so the two stamps may differ slightly.
        refreshed?.let { store(it, System.currentTimeMillis()) }
        return refreshed
    }

    /** The stored envelope replaces the one before it. */
    private suspend fun store(envelope: Envelope, refreshTime: Long?) {
        val dao = (dataStore?.database as? LRAtsManagerDatabase)?.b() ?: return
        val now = System.currentTimeMillis()
        // Clearing the table before inserting leaves exactly one stored envelope once the insert
        // succeeds.
        dao.deleteAll()
        dao.insert(EnvelopeData(null, envelope.envelope, envelope.envelope24, envelope.envelope25, envelope.envelope26, refreshTime ?: now, now))
        logFine(this, "Envelope stored.")
    }
}
