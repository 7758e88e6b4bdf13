package app.auth

import consent.SdkSecurityUseCase

/**
 * What the messaging SDK's request sender sends with: the SDK's JWT guard, which a request waits
 * on while a token is fetched.
 */
class RequestBuilder(val sdkSecurity: SdkSecurityUseCase)
