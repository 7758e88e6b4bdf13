/*
 * Finishes a bloom filter download with the outcome it was built with. On failure it passes the
 * primary key to handleFailedDownload on the repository database. On success it calls
 * updateFilePath with the secondary and primary keys, then runs filterIdentifiers with the
 * identifiers and both keys.
 */
package bloomfilter

import app.overlay.AtsDataStore
import com.selmemex.ats.database.LRAtsManagerDatabase
import com.selmemex.ats.model.Identifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnBloomFilterDownloadedJob(
    private val success: Boolean,
    private val provider: BloomFilterRepository,
    private val primaryKey: String?,
    private val secondaryKey: String?,
    private val identifiers: List<Identifier>?
) {
    /** Runs [execute] on the IO dispatcher; the download callbacks start it this way. */
    fun launch() {
        CoroutineScope(Dispatchers.IO).launch { execute() }
    }

    suspend fun execute() {
        if (!success) {
            provider.database.handleFailedDownload(primaryKey ?: "")
            return
        }

        // The casts are nullable, so a missing store or database skips the update while
        // filterIdentifiers still runs. A store of another type throws.
        val bloomFilterDao =
            ((provider.database.atsStore as AtsDataStore?)?.database as LRAtsManagerDatabase?)?.a()
        bloomFilterDao?.updateFilePath(secondaryKey ?: "", primaryKey ?: "")

        provider.filterIdentifiers(identifiers, primaryKey, secondaryKey)
    }
}
