package app.contacts2

import app.renrinix.RenriNixUploader
import app.cordial.RenriNixRequest

class CacheRenriNixNoJwtAction(
    private val contact: RenriNixRequest,
    private val cartStore: RenriNixUploader,
    private val analytics: com.velvera.common.analytics.cordial.CordialAnalytics
) : () -> Unit {
    override fun invoke() {
        // ClearRenriNixCacheAction is passed as the follow-up, unlike the unregistered-contact
        // case, which passes null.
        RenriNixUploader.logAndInvoke(
            cartStore = cartStore,
            analytics = analytics,
            contact = contact,
            message = "Failed to upsert contact cart because the jwt is absent, saving contact" +
                " cart to the cache",
            invoke = ClearRenriNixCacheAction(cartStore)
        )
    }
}
