package app.di.providers

import app.cordial.CordialUtils
import app.cordial.setup.CordialSdkSetup
import app.cordial4.CordialServices

/**
 * A provider of the messaging SDK's service locator ([CordialServices.sdkSetupProvider]): it builds the
 * contact-unset module, [CordialSdkSetup], from the locator's store, endpoints and security
 * injection (the locator passes kind 1; no other kind is used).
 */
class SdkSetupLambda(private val target: Any, private val kind: Int) : () -> CordialSdkSetup {
    override fun invoke(): CordialSdkSetup {
        val services = target as CordialServices
        return CordialSdkSetup(
            services.preferences,
            services.apiEndpoints,
            CordialUtils(),
            services.storage,
            services.securityInjectionProvider.invoke()
        )
    }
}
