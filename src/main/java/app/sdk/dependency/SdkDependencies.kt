/*
 * Builds the SDK's security request after making sure a shared AppDependencies instance exists.
 * The global instance is filled only while it is null, so the first SdkDependencies constructed
 * chooses its store, session manager and data source, and later instances reuse it. The security
 * request is then built from the injected use case.
 */
package app.sdk.dependency

import app.auth.RequestBuilder
import app.factory.ClientFactory
import app.factory.SessionFactory
import app.security.SdkSecurityRequest
import app.utils.SdkUtils
import appstate.AppDependencies
import settings.DefaultSettings
import app.concurrency.HttpClient
import com.google.android.gms.internal.ads.wu0
import requests.RequestSpec
import kotlin.jvm.internal.r_2
import tb.SecurityPayloadBuilder
import app.security.SdkSecurityInjection
import v9.SecurityRequestFactory

class SdkDependencies(
    cordialApiEndpoints: wu0,
    sdkUtils: SdkUtils?,
    sdkSecurityInjection: SdkSecurityInjection
) {

    val securityRequest: SdkSecurityRequest

    init {

        // The null check means an instance that is already set, whether here or elsewhere, is
        // never replaced.
        if (AppDependencies.instance == null) {
            AppDependencies.instance = AppDependencies().apply {
                store = ClientFactory
                userState = r_2()
                sessionManager = DefaultSettings()
                dataSource = HttpClient()
                listener = SessionFactory
            }
        }
        // The cast cannot see null here unless the instance is cleared between the assignment and
        // this read.
        val appDependencies = AppDependencies.instance as AppDependencies

        // Only read so that a missing store fails here
        appDependencies.store.javaClass

        val requestSpec = RequestSpec()

        val securityInjectionWrapper = RequestBuilder(sdkSecurityInjection.sdkSecurityUseCase)
        val requestFactory = SecurityRequestFactory()
        val payloadBuilder = SecurityPayloadBuilder()

        // The request pairs the injected use case with a newly created factory and payload
        // builder.
        securityRequest = SdkSecurityRequest(
            requestFactory,
            payloadBuilder,
            sdkSecurityInjection.sdkSecurityUseCase
        )

    }
}
