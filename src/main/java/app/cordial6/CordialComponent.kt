/*
 * Builds the single DeleteInboxMessageUseCase that the component exposes as sdk. The init block
 * first makes sure AppDependencies.instance holds a configuration. It then builds a RequestSpec
 * and a RequestBuilder around the security use case, and joins them with the endpoints into an
 * SdkContext. That context, the preferences and the same security use case go into the use case.
 */
package app.cordial6

import settings.DefaultSettings
import app.concurrency.HttpClient
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0
import kotlin.jvm.internal.r_2
import app.inbox.DeleteInboxMessageUseCase
import app.inbox.data.InboxDatabase
import app.auth.RequestBuilder
import app.cordial.CordialUtils
import app.extras.KbAdapter
import app.factory.ClientFactory
import app.factory.SessionFactory
import app.sdk.context.SdkContext
import appstate.AppDependencies
import repository.MessageRepository
import requests.RequestSpec
import app.security.SdkSecurityInjection

class CordialComponent(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils,
    sdkSecurityInjection: SdkSecurityInjection
) {
    val sdk: DeleteInboxMessageUseCase

    init {
        // the shared dependency configuration is created on first use
        if (AppDependencies.instance == null) {
            val configuration = AppDependencies()
            configuration.store = ClientFactory
            configuration.userState = r_2()
            configuration.sessionManager = DefaultSettings()
            configuration.dataSource = HttpClient()
            configuration.listener = SessionFactory
            AppDependencies.instance = configuration
        }
        // A configuration stored earlier is reused as it is, and its fields are not reset here.
        val dependencies = AppDependencies.instance as AppDependencies
        // Throws NullPointerException if an existing configuration has a null store, which stops
        // construction before sdk is assigned.
        dependencies.store!!
        val requestSpec = RequestSpec()
        // This one object is shared by the RequestBuilder and the use case below.
        val consentAction = sdkSecurityInjection.sdkSecurityUseCase
        val securityConfig = RequestBuilder(consentAction)
        val sdkContext = SdkContext(
            requestSpec,
            securityConfig,
            cordialApiEndpoints
        )
        sdk = DeleteInboxMessageUseCase(
            sdkContext, preferences, InboxDatabase(),
            MessageRepository(), KbAdapter(),
            consentAction
        )
    }
}
