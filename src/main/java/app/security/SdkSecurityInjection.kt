package app.security

import app.datasource.ConsentDataSource
import com.google.android.gms.internal.ads.wu0
import consent.ConsentGatedAction
import consent.SdkSecurityUseCase

/**
 * The messaging SDK's security module: the JWT guard that its request senders and contact
 * services share (the SDK's default one, [ConsentGatedAction]). Each injection holds one guard.
 */
class SdkSecurityInjection(val cordialApiEndpoints: wu0) {
    val sdkSecurityUseCase: SdkSecurityUseCase = ConsentGatedAction(ConsentDataSource())
}
