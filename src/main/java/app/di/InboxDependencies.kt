/*
 * Builds the inbox use case. It first makes sure the process-wide AppDependencies singleton
 * exists, filling its store, user state, session manager, data source and listener only when no
 * instance is set yet. It then wraps two newly created providers in an AdsServiceWrapper.
 */
package app.di

import app.ads2.AdsServiceWrapper
import app.concurrency.HttpClient
import app.cordial.CordialUtils
import app.extras.KbAdapter
import app.factory.ClientFactory
import app.factory.SessionFactory
import app.attribution.AttributionProvider
import requests.RequestSpec
import settings.DefaultSettings
import appstate.AppDependencies
import com.google.android.gms.internal.atv_ads_framework.k_2
import kotlin.jvm.internal.r_2

class InboxDependencies(
    cordialUtils: CordialUtils?,
    fetchInboxMessageUseCase: AttributionProvider
) {
    val inboxUseCase: AdsServiceWrapper

    init {
        // Create the shared dependency configuration on first use
        if (AppDependencies.instance == null) {
            AppDependencies.instance = AppDependencies().apply {
                store = ClientFactory
                userState = r_2()
                sessionManager = DefaultSettings()
                dataSource = HttpClient()
                listener = SessionFactory
            }
        }
        // An instance set up elsewhere is reused untouched, with none of the fields above
        // assigned.
        val dependencies = AppDependencies.instance as AppDependencies
        // This non-null assertion throws NullPointerException if an existing configuration has no
        // store.
        dependencies.store!!
        RequestSpec()
        val adsProvider = k_2()
        val extraSessionProvider = KbAdapter()
        inboxUseCase = AdsServiceWrapper(adsProvider, extraSessionProvider)
    }
}
