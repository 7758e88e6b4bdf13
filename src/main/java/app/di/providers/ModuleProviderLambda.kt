/*
 * Mode selects the value returned: mode 0 assembles a CordialAdsModule from a CordialServices
 * target, mode 1 calls i on the target, and every other mode returns c9.b_2.c().
 */
package app.di.providers

import app.ads.CordialAdsModule
import app.cordial4.CordialServices
import app.storage.Store
import app.cordial.CordialUtils
import gr.d_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ModuleProviderLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (mode) {
        0 -> {
            val service = target as CordialServices
            // Unlike the other builders here, this one also takes the service's storage and a new
            // Store.
            CordialAdsModule(
                service.preferences,
                service.apiEndpoints,
                CordialUtils(),
                service.storage,
                Store(),
                service.securityInjectionProvider.invoke()
            )
        }

        1 -> (target as kq.n_2).i(d_2.p, null)
        2 -> c9.b_2.c()
        else -> c9.b_2.c()
    }
}
