package app.setup

import app.auth.SdkSecurityAuthenticator
import app.cache.CacheInjection
import app.welnotec.WelnoTecCache
import app.welnotec.WelnoTecRepository
import app.cordial.AffiliateLinks
import app.cordial.CordialUtils
import app.dependency.DependencyConfiguration
import app.dependency.defaults.DefaultNotificationsInjection
import app.dependency.defaults.DefaultRequestSenderInjection
import app.security.SdkSecurityInjection
import app.jobs.SchedulerInjection
import com.google.android.gms.internal.ads.gz
import com.google.android.gms.internal.ads.my0
import com.google.android.gms.internal.ads.wu0
import kotlin.jvm.internal.r_2

/**
 * Builds the WelnoTecCache used as the client, wiring in the shared dependency configuration
 * and the SDK security use case.
 */
internal class CordialSdkFactory(
    preferences: gz,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils?,
    sdkSecurityInjection: SdkSecurityInjection
) {
    /**
     * Evaluated once, when the factory is constructed.
     */
    val cordialClient: WelnoTecCache = run {
        // Creates the default dependency configuration on first use.
        if (DependencyConfiguration.instance == null) {
            // Created only when no configuration exists yet, so an existing configuration and its
            // injections are kept.
            val newConfiguration = DependencyConfiguration()
            newConfiguration.requestSenderInjection = DefaultRequestSenderInjection
            newConfiguration.jsonUtilsInjection = r_2()
            newConfiguration.cacheInjection = CacheInjection()
            newConfiguration.schedulerInjection = SchedulerInjection()
            newConfiguration.notificationsInjection = DefaultNotificationsInjection
            DependencyConfiguration.instance = newConfiguration
        }
        // Cannot be null here, since the branch above sets it when it is missing.
        val configuration = DependencyConfiguration.instance as DependencyConfiguration
        configuration.requestSenderInjection
        // The same use case goes to both the authenticator and the cache.
        val sdkSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
        WelnoTecCache(
            my0(
                AffiliateLinks(), SdkSecurityAuthenticator(sdkSecurityUseCase), cordialApiEndpoints
            ), preferences, WelnoTecRepository(), sdkSecurityUseCase
        )
    }
}
