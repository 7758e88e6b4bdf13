/*
 * Creates a new SdkSecurityInjection from the owner's API endpoints on every invocation, with
 * nothing cached between calls.
 */
package app.di.providers

import app.cordial4.CordialServices
import app.security.SdkSecurityInjection
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class SecurityInjectionLambda(
    @JvmField val owner: CordialServices
) : Lambda<SdkSecurityInjection>(0), Function0<SdkSecurityInjection> {
    override fun invoke(): SdkSecurityInjection {
        return SdkSecurityInjection(owner.apiEndpoints)
    }
}
