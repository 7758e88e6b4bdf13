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
     * Only mode 0 builds an SdkAdapter. Any other mode requires target to be a kq.n_2.
     */
    override fun invoke(): Any? =
        if (mode == 0) {
            val service = target as CordialServices
            SdkAdapter(
                service.sdkContext,
                service.apiEndpoints,
                CordialUtils(),
                service.securityInjectionProvider.invoke()
            )
        } else {
            (target as kq.n_2).k()
        }
}
