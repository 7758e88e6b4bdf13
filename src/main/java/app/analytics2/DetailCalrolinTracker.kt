package app.analytics2

import app.analytics4.ScreenSubscriptionObserver
import app.payloads.PlaylistIdPayload
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import app.bellatro.BellaTro
import events.EventEmitter
import calrolin.CalrolinSubscriptions
import events.EventRelay

/**
 * Binds playlist tracking for the detail module.
 */
class DetailCalrolinTracker(observable : EventRelay<Any>
) : ScreenSubscriptionObserver(observable) {

    // The detail module has to be initialized before this tracker is created
    val calrolinClient: CalrolinV3Client = (BellaTro.instance
        ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize"))
        .host.calrolinV3Client

    /**
     * Info is never read, so the playlist stream is subscribed even when it is null.
     */
    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        // The client was resolved once at construction, so a screen change never throws the
        // initialization error.
        CalrolinSubscriptions.subscribe(observable.ofType(PlaylistIdPayload::class.java), calrolinClient)
    }
}
