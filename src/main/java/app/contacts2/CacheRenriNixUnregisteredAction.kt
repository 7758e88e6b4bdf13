/*
 * When invoked, it reports a cart upsert that failed because the contact is not registered, by
 * handing the uploader, analytics, cache and a message to RenriNixUploader.logAndInvoke. Its
 * constructor arguments are only forwarded.
 */
package app.contacts2

import app.renrinix.RenriNixUploader
import app.cordial.RenriNixCache

class CacheRenriNixUnregisteredAction(
    private val contact: RenriNixCache,
    private val cartStore: RenriNixUploader,
    private val analytics: com.velvera.common.analytics.cordial.CordialAnalytics
) : () -> Unit {
    override fun invoke() {
        // No follow-up is passed, so unlike the missing-jwt case, ClearRenriNixCacheAction is
        // not run.
        RenriNixUploader.logAndInvoke(
            self = cartStore,
            analytics = analytics,
            cache = contact,
            message = "Failed to upsert contact cart because the contact is not registered, " +
                "saving contact cart to the cache",
            callback = null
        )
    }
}
