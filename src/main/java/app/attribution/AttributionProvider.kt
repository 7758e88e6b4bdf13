package app.attribution

import app.factory.ClientFactory
import app.factory.SessionFactory
import app.network.RequestSender
import app.service.AttributionService
import app.util.DateTimeUtils
import appstate.DependencyConfiguration
import app.concurrency.t2_2
import com.google.android.gms.internal.play_billing.h7_2
import java.util.Objects
import kotlin.jvm.internal.r_2

/**
 * Builds the attribution service, and before that fills the shared DependencyConfiguration if no
 * instance exists yet.
 */
class AttributionProvider(messageAttributionManager: AdsRepository) {

    val service: AttributionService

    init {
        // The shared configuration is created on first use.
        if (DependencyConfiguration.instance == null) {

            val dependencyConfiguration = DependencyConfiguration().also {
                it.store = ClientFactory.instance
                it.userState = r_2()
                it.sessionManager = DateTimeUtils()
                it.dataSource = t2_2()
                it.listener = SessionFactory.instance
            }

            DependencyConfiguration.instance = dependencyConfiguration
        }

        // The block above sets the instance whenever it is null, so this cast does not throw.
        val configuration = DependencyConfiguration.instance as DependencyConfiguration
        // Throws NullPointerException when the shared configuration has no store, before the
        // service is built.
        Objects.requireNonNull(configuration.store)
        RequestSender()
        service = AttributionService(h7_2(), messageAttributionManager)
    }
}
