package app.security

import app.session.SessionHelper
import com.google.android.gms.internal.ads.wu0
import consent.SdkSecurityUseCase

/**
 * The messaging SDK's security module: the JWT guard that its request senders and contact
 * services share. Each injection holds one guard.
 */
class SdkSecurityInjection(val cordialApiEndpoints: wu0) {
    val sdkSecurityUseCase: SdkSecurityUseCase = object : SessionHelper() {}
}
