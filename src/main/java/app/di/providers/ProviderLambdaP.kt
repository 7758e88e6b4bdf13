package app.di.providers

import analytics.ContactEventsFlush
import app.bootstrap.SdkBootstrap
import app.cordial.CordialUtils
import app.cordial4.CordialServices
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ProviderLambdaP(
    @JvmField val owner: CordialServices,
    @JvmField val mode: Int
) : Lambda<SdkBootstrap>(0), Function0<SdkBootstrap> {
    /**
     * Builds the SDK's contact module anew on each call, with a new security module.
     */
    override fun invoke(): SdkBootstrap = SdkBootstrap(
        owner.preferences,
        owner.apiEndpoints,
        CordialUtils(),
        owner.storage,
        ContactEventsFlush(),
        owner.securityInjectionProvider.invoke()
    )
}
