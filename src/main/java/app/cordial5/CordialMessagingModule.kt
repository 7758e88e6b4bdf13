/*
 * Builds a MessagingManager in the constructor from the preferences, a request body converter, the
 * in-app message manager taken from the passed API module, and the security use case. It repeats
 * the API module's default AppDependencies setup and store check, so whichever module is built
 * first installs the defaults. The API module must be fully constructed before this one, because
 * its cordialApi is read here.
 */
package app.cordial5

import app.auth.RequestBuilder
import appstate.AppDependencies
import app.messaging.MessagingManager
import app.concurrency.HttpClient
import app.welnotec.WelnoTecRepository
import app.cordial.CordialUtils
import settings.DefaultSettings
import app.factory.ClientFactory
import app.factory.SessionFactory
import requests.RequestSpec
import app.result.ResultRepository
import app.security.SdkSecurityInjection
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0
import cordial3.CordialRequestBodyConverter
import kotlin.jvm.internal.r_2

class CordialMessagingModule(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    inAppMessageInjection: CordialApiModule,
    cordialUtils: CordialUtils?,
    sdkSecurityInjection: SdkSecurityInjection
) {
    val cordialClient: MessagingManager

    init {
        if (AppDependencies.instance == null) {
            val configuration = AppDependencies()
            configuration.store = ClientFactory
            configuration.userState = r_2()
            configuration.sessionManager = DefaultSettings()
            configuration.dataSource = HttpClient()
            configuration.listener = SessionFactory
            AppDependencies.instance = configuration
        }
        val dependencies = AppDependencies.instance as AppDependencies
        // the store must have been set up before the module is built
        dependencies.store!!
        val internetClient = RequestSpec()
        val consentAction = sdkSecurityInjection.sdkSecurityUseCase
        val consentLookup = RequestBuilder(consentAction)
        // The converter gets this module's own RequestSpec and RequestBuilder together with the
        // endpoints, with Any as its type argument.
        val requestBodyConverter = CordialRequestBodyConverter<Any>(internetClient, consentLookup, cordialApiEndpoints)
        val welnoTecRepository = WelnoTecRepository()
        // Despite the name, this is a new ResultRepository.
        val gson = ResultRepository()
        val cordialApi = inAppMessageInjection.cordialApi
        cordialClient = MessagingManager(
            preferences, requestBodyConverter,
            cordialApi, welnoTecRepository, gson, consentAction
        )
    }
}
