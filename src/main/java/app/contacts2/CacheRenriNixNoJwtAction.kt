/*
 * When invoked, it reports a cart upsert that failed for lack of a jwt. It hands the uploader,
 * analytics, cache and a message to RenriNixUploader.logAndInvoke. Being a () -> Unit, it can be
 * kept and run later as a callback.
 */
package app.contacts2

import app.renrinix.RenriNixUploader
import app.cordial.RenriNixCache

class CacheRenriNixNoJwtAction(
    private val contact: RenriNixCache,
    private val cartStore: RenriNixUploader,
    private val analytics: com.velvera.common.analytics.cordial.CordialAnalytics
) : () -> Unit {
    override fun invoke() {
        // ClearRenriNixCacheAction is passed as the follow-up, unlike the unregistered-contact
        // case, which passes null.
        RenriNixUploader.logAndInvoke(
            self = cartStore,
            analytics = analytics,
            cache = contact,
            message = "Failed to upsert contact cart because the jwt is absent, saving contact" +
                " cart to the cache",
            callback = ClearRenriNixCacheAction(cartStore)
        )
    }
}
