/*
 * Reacts to the outcome of a contact cart upload. On success it queues a ClearRenriNixJob on the
 * repository reached through the analytics object's uploader, then clears the shared
 * upload-in-progress flag. On failure it flushes analytics. On error it hands a message, the
 * stored objects and the dispose action to RenriNixUploader.logAndInvoke.
 */
package app.renrinix

import api.RelatedContentApi
import app.cordial.RenriNixCache
import app.feed.recentlyviewed.WeaverPostMapper
import app.logging.CordialLog
import app.misc.DisposeAction
import cartstate.ContactOrderState
import com.velvera.common.analytics.cordial.CordialAnalytics
import com.velvera.data.common.database.ViewedDatabase
import renrinix.ClearRenriNixJob
import listeners.ResponseListener
import repository.CordialRepository

/**
 * The handlers cast these fields to CordialAnalytics, RenriNixUploader and RenriNixCache.
 */
class RenriNixCallback : ResponseListener {
    val analytics: Any
    val cartUploader: Any
    val cartCache: Any

    /**
     * Stores the API, the database and the mapper object in the untyped fields.
     */
    constructor(recsysService: RelatedContentApi, viewedDatabase: ViewedDatabase) {
        this.analytics = recsysService
        this.cartUploader = viewedDatabase
        this.cartCache = WeaverPostMapper
    }

    constructor (
        cartCache: RenriNixCache, cartUploader: RenriNixUploader,
        analytics: CordialAnalytics
    ) {
        this.analytics = analytics
        this.cartUploader = cartUploader
        this.cartCache = cartCache
    }

    override fun onSuccess(response: String) {
        val cordialRepository: CordialRepository =
            ((analytics as CordialAnalytics).uploader as RenriNixUploader)
                .cordialRepository
        // The repository both runs the job and is passed into it.
        cordialRepository.execute(ClearRenriNixJob(cordialRepository))
        CordialLog.info("Contact cart sent, clearing contact cart cache")
        // Within this class, only the success path resets this flag.
        ContactOrderState.uploadInProgress.set(false)
    }

    override fun onFailure(response: String) {
        (analytics as CordialAnalytics).flush()
        CordialLog.error("Failed to upsert contact cart due to the error: $response")
    }

    override fun onError(error: String, action: DisposeAction) {
        val message = "Failed to upsert contact cart due to the error : " +
                "$error, saving contact cart to the cache"
        RenriNixUploader.logAndInvoke(
            cartUploader as RenriNixUploader, analytics as CordialAnalytics,
            cartCache as RenriNixCache, message, action
        )
    }
}
