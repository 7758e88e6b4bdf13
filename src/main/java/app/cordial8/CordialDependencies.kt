package app.cordial8

import ob.DefaultComponent
import app.concurrency.HttpClient
import app.consent.ConsentAdapter
import app.cordial.CordialUtils
import app.events2.EventDispatcher
import app.events.EventSender
import app.factory.ClientFactory
import app.factory.SessionFactory
import app.network.ApiClient
import app.request.RequestSpec
import app.security.SdkSecurityInjection
import app.settings.DefaultSettings
import com.pritevan.dependency.DependencyConfiguration
import com.google.android.gms.internal.ads.gz
import com.google.android.gms.internal.ads.wu0
import kotlin.jvm.internal.r_2

class CordialDependencies(
    preferences: gz,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils?,
    sdkSecurityInjection: SdkSecurityInjection,
) {
    val store: ApiClient

    val sdk: EventDispatcher

    init {
        // If DependencyConfiguration.f is already set, it is reused as is. A default is installed
        // only when it is null.
        if (DependencyConfiguration.f == null) {
            DependencyConfiguration.f = DependencyConfiguration().apply {
                a = ClientFactory
                b = r_2()
                c = DefaultSettings()
                d = HttpClient()
                e = SessionFactory
            }
        }
        // f is non-null here because of the block above.
        val cordialClientJavaMode = DependencyConfiguration.f!!.a
        val requestSpec = RequestSpec()
        this.store = ApiClient()
        val consentAdapter =
            ConsentAdapter(sdkSecurityInjection.consentAction)
        // The sender gets the store made above, so store must be assigned before this line.
        val sender =
            EventSender(
                requestSpec,
                consentAdapter,
                cordialApiEndpoints,
                store,
            )
        // The same consentAction goes to both the adapter and the dispatcher.
        sdk =
            EventDispatcher(
                sender,
                preferences,
                DefaultComponent(),
                sdkSecurityInjection.consentAction,
            )
    }
}
