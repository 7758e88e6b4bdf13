package app.contactcache

import app.contact2.ContactUnsetter
import app.contact2.UnsetContactCallback
import app.model.StringPair
import consent.SdkSecurityUseCase

/** Without a JWT the unset request fails (or is cached) and a new token is asked for. */
class UnsetContactJwtAction(
    private val request: StringPair,
    private val unsetter: ContactUnsetter,
    private val callback: UnsetContactCallback?
) : () -> Unit {
    override fun invoke() {
        unsetter.handleUnsetContactError(
            callback,
            request,
            "Failed to unset contact because jwt is absent, saving unset contact request to the cache"
        ) { SdkSecurityUseCase.updateJwt(unsetter.sdkSecurityUseCase) }
    }
}
