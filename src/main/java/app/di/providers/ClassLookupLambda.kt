/*
 * Defers building an SdkAdapter from a CordialServices target until the function is invoked, and
 * each call creates a new adapter.
 */
package app.di.providers

import app.adapter.SdkAdapter
import app.cordial4.CordialServices
import app.cordial.CordialUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ClassLookupLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Builds an SdkAdapter (mode 0, the only mode its caller passes).
     */
    override fun invoke(): Any? =
        run {
            // invoke does not branch on mode, so every call casts target, and a target that is not
            // a CordialServices throws ClassCastException.
            val service = target as CordialServices
            SdkAdapter(
                service.preferences,
                service.apiEndpoints,
                CordialUtils(),
                service.securityInjectionProvider.invoke()
            )
        }
}
