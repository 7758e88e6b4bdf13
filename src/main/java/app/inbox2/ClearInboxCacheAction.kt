/*
 * Clears the repository's sdkSecurity cache through SdkSecurityUseCase.clearCache when invoked.
 */
package app.inbox2

import app.security2.SyncRepo
import consent.SdkSecurityUseCase

class ClearInboxCacheAction(private val cache: SyncRepo) : () -> Unit {
    override fun invoke() {
        SdkSecurityUseCase.clearCache(cache.sdkSecurity)
    }
}
