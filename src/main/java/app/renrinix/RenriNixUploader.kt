/*
 * Holds the config, preferences, repository and security use case used around contact cart
 * uploads. It also provides logAndInvoke, which logs a message, runs an optional callback and then
 * flushes analytics.
 */
package app.renrinix

import app.cordial.RenriNixCache
import app.cordial2.CordialConfig
import app.logging.CordialLog
import app.session.SessionHelper
import com.velvera.common.analytics.cordial.CordialAnalytics
import app.storage.CordialPreferences
import consent.SdkSecurityUseCase
import repository.CordialRepository

class RenriNixUploader(
    val cartStore: CordialConfig,
    val preferences: CordialPreferences,
    val cordialRepository: CordialRepository,
    val sdkSecurity: SdkSecurityUseCase
) : SessionHelper() {

    companion object {
        @JvmStatic
        fun logAndInvoke(
            self: RenriNixUploader,
            analytics: CordialAnalytics,
            cache: RenriNixCache?,
            message: String,
            callback: (() -> Unit)?
        ) {
            CordialLog.info(message)

            if (callback != null) {
                callback.invoke()
            }

            // The flush runs after the callback, and it runs even when no callback is given.
            analytics.flush()
        }
    }
}
