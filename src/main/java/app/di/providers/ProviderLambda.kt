/*
 * Acts as a deferred factory keyed by mode, returning either an SdkCompat over a CordialServices
 * target or a DisplayAdapter that wraps a Boolean computed at call time.
 */
package app.di.providers

import app.ads.DisplayAdapter
import app.cordial4.CordialServices
import app.sdk.SdkCompat
import app.cordial.CordialUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ProviderLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Mode 0 builds SdkCompat. Any other mode (1) needs target to be a Function0<Boolean>.
     */
    override fun invoke(): Any = when (mode) {
        0 -> {
            val service = target as CordialServices
            // It is built anew on each invoke and no instance is cached, so each call also invokes
            // the security injection provider again.
            SdkCompat(
                service.preferences,
                service.apiEndpoints,
                CordialUtils(),
                service.securityInjectionProvider.invoke()
            )
        }

        else -> DisplayAdapter((target as Function0<Boolean>).invoke())
    }
}
