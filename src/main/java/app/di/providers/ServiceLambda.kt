package app.di.providers

import app.cordial4.CordialServices
import app.module.CordialSdkModule
import app.cordial.CordialUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ServiceLambda(
    @JvmField val owner: CordialServices
) : Lambda<CordialSdkModule>(0), Function0<CordialSdkModule> {
    /**
     * Each call builds a new module and calls the security provider again.
     */
    override fun invoke(): CordialSdkModule = CordialSdkModule(
        owner.sdkContext,
        owner.apiEndpoints,
        CordialUtils(),
        owner.securityInjectionProvider.invoke()
    )
}
