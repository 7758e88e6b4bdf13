package mk

import app.overlay.AtsDataStore
import com.selmemex.ats.database.LRAtsManagerDatabase
import com.selmemex.ats.model.BloomFilterData

/** The bloom-filter side of the SDK's database, as the bloom-filter repository uses it. */
class BloomFilterStore(val atsStore: AtsDataStore?) {
    val atsDatabase: LRAtsManagerDatabase?
        get() = atsStore?.database as? LRAtsManagerDatabase

    suspend fun insertFilter(data: BloomFilterData) {
        atsDatabase?.a()?.insert(data)
    }

    suspend fun deleteFilter(dealId: String?) {
        atsDatabase?.a()?.deleteByDealId(dealId)
    }

    /** A filter whose file failed to download is forgotten, so the next sync downloads it again. */
    suspend fun handleFailedDownload(dealId: String) {
        atsDatabase?.a()?.deleteByDealId(dealId)
    }
}
