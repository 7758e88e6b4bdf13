/*
 * Wires the Cordial event SDK. The constructor first makes sure a shared AppDependencies instance
 * exists. It then builds an ApiClient, a RequestBuilder from the security use case, and an
 * EventSender around those and the endpoints. Last, it builds the EventDispatcher exposed as sdk.
 */
package app.cordial8

import ob.DefaultComponent
import app.concurrency.HttpClient
import app.auth.RequestBuilder
import app.cordial.CordialUtils
import app.events2.EventDispatcher
import app.events.EventSender
import app.factory.ClientFactory
import app.factory.SessionFactory
import app.network.ApiClient
import requests.RequestSpec
import app.security.SdkSecurityInjection
import settings.DefaultSettings
import appstate.AppDependencies
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0
import kotlin.jvm.internal.r_2

class CordialDependencies(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils?,
    sdkSecurityInjection: SdkSecurityInjection,
) {
    val store: ApiClient

    val sdk: EventDispatcher

    init {
        // If AppDependencies.instance is already set, it is reused as is. A default is installed
        // only when it is null.
        if (AppDependencies.instance == null) {
            AppDependencies.instance = AppDependencies().apply {
                store = ClientFactory
                userState = r_2()
                sessionManager = DefaultSettings()
                dataSource = HttpClient()
                listener = SessionFactory
            }
        }
        // The block above has just set instance if it was missing, so it is non-null here.
        val cordialClientJavaMode = AppDependencies.instance!!.store
        val requestSpec = RequestSpec()
        this.store = ApiClient()
        // This RequestBuilder and the EventDispatcher below are given the same sdkSecurityUseCase
        // object.
        val consentAdapter =
            RequestBuilder(sdkSecurityInjection.sdkSecurityUseCase)
        val sender =
            EventSender(
                requestSpec,
                consentAdapter,
                cordialApiEndpoints,
                store,
            )
        // Must come after sender, which it wraps; store and sdk are the only values kept on the
        // instance.
        sdk =
            EventDispatcher(
                sender,
                preferences,
                DefaultComponent(),
                sdkSecurityInjection.sdkSecurityUseCase,
            )
    }
}
