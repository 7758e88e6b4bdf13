/*
 * Builds the client once, while the factory is constructed, since cordialClient is computed in its
 * initializer. The shared AppDependencies configuration is created and stored only when none
 * exists yet, so a later factory reuses the first one's settings.
 */
package app.setup

import app.auth.RequestBuilder
import app.welnotec.WelnoTecCache
import app.welnotec.WelnoTecRepository
import requests.RequestSpec
import app.cordial.CordialUtils
import appstate.AppDependencies
import app.concurrency.HttpClient
import app.factory.ClientFactory
import app.factory.SessionFactory
import settings.DefaultSettings
import app.security.SdkSecurityInjection
import app.storage.CordialPreferences
import app.sdk.context.SdkContext
import com.google.android.gms.internal.ads.wu0
import kotlin.jvm.internal.r_2

/**
 * Builds the WelnoTecCache used as the client, wiring in the shared dependency configuration
 * and the SDK security use case.
 */
internal class CordialSdkFactory(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils?,
    sdkSecurityInjection: SdkSecurityInjection
) {
    val cordialClient: WelnoTecCache = run {
        // Creates the default dependency configuration on first use.
        if (AppDependencies.instance == null) {
            val newConfiguration = AppDependencies()
            newConfiguration.store = ClientFactory
            newConfiguration.userState = r_2()
            newConfiguration.sessionManager = DefaultSettings()
            newConfiguration.dataSource = HttpClient()
            newConfiguration.listener = SessionFactory
            AppDependencies.instance = newConfiguration
        }
        // The cast throws if the instance is null here.
        val configuration = AppDependencies.instance as AppDependencies
        configuration.store
        val sdkSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
        // The same security use case goes to both RequestBuilder and WelnoTecCache, so requests
        // and the cache share it.
        WelnoTecCache(
            SdkContext(
                RequestSpec(), RequestBuilder(sdkSecurityUseCase), cordialApiEndpoints
            ), preferences, WelnoTecRepository(), sdkSecurityUseCase
        )
    }
}
