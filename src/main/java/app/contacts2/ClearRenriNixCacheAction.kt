/*
 * Clears the uploader's sdkSecurity cache through SdkSecurityUseCase.clearCache each time it is
 * invoked.
 */
package app.contacts2

import app.renrinix.RenriNixUploader
import consent.SdkSecurityUseCase

class ClearRenriNixCacheAction(private val cartStore: RenriNixUploader) : () -> Unit {
    override fun invoke() {
        SdkSecurityUseCase.clearCache(cartStore.sdkSecurity)
    }
}
