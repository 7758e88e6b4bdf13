package app.subscriptions.ui


import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client

import app.analytics4.ScreenSubscriptionObserver
import events.EventEmitter
import app.feed4.FeedActionHandler
import observers.ConsumerObserver
import app.payloads.ClickEvent
import payloads.FeedActionEvent
import app.payloads.FeedViewEvent
import events.EventRelay

/**
 * SubscriptionAnalyticsSubscriber is responsible for observing relevant events for the subscriptions page.
 * It handles the subscription to ClickEvent, FeedViewEvent and FeedActionEvent events
 * and forwards them to calrolin analytics.
 *
 * @param observable The event relay mechanism to subscribe to events.
 * @param calrolinV3Client The client responsible for interacting with the calrolin analytics system.
 *
 */
class SubscriptionAnalyticsSubscriber(
    observable: EventRelay<Any>,
    private val calrolinV3Client: CalrolinV3Client
) : ScreenSubscriptionObserver(observable) {

    /**
     * Subscribes the calrolin client to the events of the given emitter.
     *
     * @param observable The observable event emitter.
     */
    override fun onObservableChanged(observable: EventEmitter<Any>) {
        // Click, feed-view and feed-action events each get their own subscription, all sending to
        // the same client.
        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendPageViews(observable.ofType(FeedViewEvent::class.java), calrolinV3Client)
        // Feed actions are passed to a FeedActionHandler built with the client and the value 2,
        // then wrapped as a consumer.
        observable.ofType(FeedActionEvent::class.java).subscribe(
            ConsumerObserver(
                FeedActionCallback(
                    FeedActionHandler(
                        calrolinV3Client,
                        2,
                    )
                )
            )
        )
    }
}
