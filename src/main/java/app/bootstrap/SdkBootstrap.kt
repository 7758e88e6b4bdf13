/*
 * Builds the SDK's ContactManager inside the constructor. It first fills the shared
 * AppDependencies singleton if that is still null, then assembles a CordialClientConfig from a new
 * RequestSpec, a RequestBuilder and the given endpoints. That config is passed to ContactManager,
 * in this positional order, with the preferences, new ApiError and DatabaseHolder objects, the
 * attribution repository, analytics and the security use case.
 */
package app.bootstrap

import analytics.AnalyticsTracker
import app.concurrency.HttpClient
import app.contact.ContactManager
import app.cordial.client.CordialClientConfig
import app.error.ApiError
import app.factory.ClientFactory
import app.factory.SessionFactory
import attribution.AdsRepository
import appstate.AppDependencies
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0
import app.db.DatabaseHolder
import app.security.SdkSecurityInjection
import kotlin.jvm.internal.r_2
import requests.RequestSpec
import app.cordial.CordialUtils
import app.auth.RequestBuilder
import settings.DefaultSettings

/**
 * Wires the SDK dependency configuration and builds the contact manager.
 */
class SdkBootstrap(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils?,
    messageAttributionManager: AdsRepository,
    analytics: AnalyticsTracker?,
    sdkSecurityInjection: SdkSecurityInjection
) {

    val contactManager: ContactManager

    init {

        // Create the shared dependency configuration on first use
        if (AppDependencies.instance == null) {
            // This runs only when no instance exists, so every later SdkBootstrap reuses the
            // dependencies installed by the first one.
            val deps = AppDependencies().apply {
                store       = ClientFactory
                userState   = r_2()
                sessionManager = DefaultSettings()
                dataSource  = HttpClient()
                listener    = SessionFactory
            }
            AppDependencies.instance = deps
        }

        // Compose a single network configuration
        val requestSpec = RequestSpec()
        // The same use case object goes to both the RequestBuilder and the ContactManager.
        val consentGatedAction = sdkSecurityInjection.sdkSecurityUseCase

        val clientConfig = CordialClientConfig(
            contactClient = requestSpec,
            requestBuilder = RequestBuilder(consentGatedAction),
            cordialApiEndpoints = cordialApiEndpoints
        )

        // contactManager is a val, so init must assign it on its single path.
        contactManager = ContactManager(
            clientConfig,
            preferences,
            ApiError(),
            DatabaseHolder(),
            messageAttributionManager,
            analytics,
            consentGatedAction
        )
    }
}
