/*
 * Holds the context, preferences, repository and security use case for order caching, with a
 * static helper that order callbacks call on errors, which logs, runs the optional dispose action
 * and then completes the callback.
 */
package app.welnotec

import consent.SdkSecurityUseCase
import app.logging.CordialLog
import app.session.SessionHelper
import app.storage.CordialPreferences
import app.sdk.context.SdkContext

class WelnoTecCache(
    val database: SdkContext,
    val preferences: CordialPreferences,
    val welnoTecRepository: WelnoTecRepository,
    val sdkSecurityUseCase: SdkSecurityUseCase) : SessionHelper() {

    companion object {

        /**
         * Logs [message], runs [dispose] if given and completes [completion].
         */
        @JvmStatic
        fun saveOrdersToCache(
            cache: WelnoTecCache,
            completion: CompletionCallback,
            pendingOrders: ArrayList<WelnoTecItem>,
            message: String,
            dispose: (() -> Unit)?
        ) {
            CordialLog.info(message)
            dispose?.invoke()
            completion.complete()
        }
    }
}
