/*
 * Wires the SDK's contact service when the object is constructed. First it installs the
 * process-wide AppDependencies, but only if none exists yet. It then builds a RequestBuilder
 * around the security use case and combines it with a fresh RequestSpec and the endpoints into an
 * SdkContext. That context goes to a ContactUnsetter together with the preferences, a new
 * DatabaseHolder, the attribution repository and the same security use case.
 */
package app.cordial.setup

import attribution.AdsRepository
import app.auth.RequestBuilder
import app.concurrency.HttpClient
import app.contact2.ContactUnsetter
import app.cordial.CordialUtils
import app.db.DatabaseHolder
import app.factory.ClientFactory
import app.factory.SessionFactory
import requests.RequestSpec
import app.security.SdkSecurityInjection
import settings.DefaultSettings
import appstate.AppDependencies
import app.storage.CordialPreferences
import app.sdk.context.SdkContext
import com.google.android.gms.internal.ads.wu0
import kotlin.jvm.internal.r_2

class CordialSdkSetup(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils,
    messageAttributionManager: AdsRepository,
    sdkSecurityInjection: SdkSecurityInjection
) {
    /**
     * Assigned once in init, and read-only afterwards; callers reach the contact service through
     * this field.
     */
    val cordialService: ContactUnsetter

    init {
        // The shared dependency configuration is created once and reused afterwards
        if (AppDependencies.instance == null) {
            val configuration = AppDependencies()
            configuration.store = ClientFactory
            configuration.userState = r_2()
            configuration.sessionManager = DefaultSettings()
            configuration.dataSource = HttpClient()
            configuration.listener = SessionFactory
            AppDependencies.instance = configuration
        }

        val options = RequestSpec()
        // The same sdkSecurityUseCase instance is given both to this builder and to the
        // ContactUnsetter below.
        val requestBuilder = RequestBuilder(
            sdkSecurityInjection.sdkSecurityUseCase
        )

        val cordialClient = SdkContext(options, requestBuilder, cordialApiEndpoints)

        cordialService = ContactUnsetter(
            cordialClient,
            preferences,
            DatabaseHolder(),
            messageAttributionManager,
            sdkSecurityInjection.sdkSecurityUseCase
        )
    }

}
