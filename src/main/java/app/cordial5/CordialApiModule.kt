/*
 * Builds an in-app message manager once, in the constructor. It first makes sure the process-wide
 * AppDependencies singleton exists, installing defaults when none was set, and requires its store
 * to be non-null. It then wraps the security injection's use case in a RequestBuilder. That
 * builder, a new RequestSpec, the IO dispatcher and the endpoints form an API client. The client,
 * a new database, two new repositories and the same use case go to InAppMessageManager.
 */
package app.cordial5

import app.auth.RequestBuilder
import app.apiclient.CordialApiClient
import appstate.AppDependencies
import app.concurrency.HttpClient
import app.welnotec.WelnoTecRepository
import app.cordial.CordialUtils
import app.inappmessage.data.InAppMessageDatabase
import kotlinx.coroutines.Dispatchers
import settings.DefaultSettings
import app.factory.ClientFactory
import app.factory.SessionFactory
import app.inappmessage.InAppMessageManager
import requests.RequestSpec
import app.result.ResultRepository
import app.security.SdkSecurityInjection
import com.google.android.gms.internal.ads.wu0
import kotlin.jvm.internal.r_2

class CordialApiModule(
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils?,
    sdkSecurityInjection: SdkSecurityInjection
) {
    val cordialApi: InAppMessageManager

    init {
        // Only the first module to find no instance installs these defaults; an instance set
        // earlier by any caller is kept as it is.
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
        val coroutineDispatcher = Dispatchers.IO
        val cordialApiClient = CordialApiClient(
            internetClient, consentLookup,
            coroutineDispatcher, cordialApiEndpoints
        )
        // This module makes its own RequestSpec, WelnoTecRepository and ResultRepository; none
        // are shared with CordialMessagingModule.
        cordialApi = InAppMessageManager(
            cordialApiClient, InAppMessageDatabase(),
            WelnoTecRepository(), ResultRepository(), consentAction
        )
    }
}
