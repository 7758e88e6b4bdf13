package bloomfilter

import app.overlay.AtsDataStore
import com.selmemex.ats.database.LRAtsManagerDatabase
import com.selmemex.ats.model.Identifier

internal class OnBloomFilterDownloadedJob(
    private val success: Boolean,
    private val provider: BloomFilterRepository,
    private val primaryKey: String?,
    private val secondaryKey: String?,
    private val identifiers: List<Identifier>
) {
    suspend fun execute() {
        // A failed download skips the path update and filtering; a null key becomes an empty
        // string.
        if (!success) {
            provider.database.handleFailedDownload(primaryKey ?: "")
            return
        }

        val bloomFilterDao =
            ((provider.database.atsDataStore as AtsDataStore?)?.database as LRAtsManagerDatabase?)?.a()
        // The stored path is written before identifiers are filtered; null keys become empty
        // strings.
        bloomFilterDao?.updateFilePath(primaryKey ?: "", secondaryKey ?: "")

        provider.filterIdentifiers(identifiers, primaryKey, secondaryKey)
    }
}
