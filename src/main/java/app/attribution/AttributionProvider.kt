/*
 * Fills the process-wide AppDependencies singleton with default collaborators if none exists, then
 * builds an AttributionService from h7_2() and the given AdsRepository. The init block checks and
 * sets instance before reading it back, so the cast that follows finds the instance this block or
 * an earlier caller stored.
 */
package app.attribution

import app.factory.ClientFactory
import app.factory.SessionFactory
import app.network.RequestSender
import app.service.AttributionService
import attribution.AdsRepository
import settings.DefaultSettings
import appstate.AppDependencies
import app.concurrency.HttpClient
import com.google.android.gms.internal.play_billing.h7_2
import java.util.Objects
import kotlin.jvm.internal.r_2

/**
 * Builds the attribution service, and before that fills the shared AppDependencies if no
 * instance exists yet.
 */
class AttributionProvider(messageAttributionManager: AdsRepository) {

    val service: AttributionService

    init {
        // The shared configuration is created on first use.
        if (AppDependencies.instance == null) {

            val dependencyConfiguration = AppDependencies().also {
                it.store = ClientFactory
                it.userState = r_2()
                it.sessionManager = DefaultSettings()
                it.dataSource = HttpClient()
                it.listener = SessionFactory
            }

            // Later providers skip the block above and reuse this instance as it stands.
            AppDependencies.instance = dependencyConfiguration
        }

        val configuration = AppDependencies.instance as AppDependencies
        // Throws NullPointerException when the stored configuration has no store.
        Objects.requireNonNull(configuration.store)
        RequestSender()
        service = AttributionService(h7_2(), messageAttributionManager)
    }
}
