package app.contacts2

import app.renrinix.RenriNixUploader
import app.cordial.RenriNixRequest

class CacheRenriNixUnregisteredAction(
    private val contact: RenriNixRequest,
    private val cartStore: RenriNixUploader,
    private val analytics: com.velvera.common.analytics.cordial.CordialAnalytics
) : () -> Unit {
    override fun invoke() {
        // No follow-up is passed, so unlike the missing-jwt case, ClearRenriNixCacheAction is
        // not run.
        RenriNixUploader.logAndInvoke(
            cartStore = cartStore,
            analytics = analytics,
            contact = contact,
            message = "Failed to upsert contact cart because the contact is not registered, " +
                "saving contact cart to the cache",
            invoke = null
        )
    }
}
