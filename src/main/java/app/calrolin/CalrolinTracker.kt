/*
 * Subscribes to an event observable through LifecycleSubscriptionObserver and keeps the given
 * CalrolinV3Client in a public client property.
 */
package app.calrolin

import app.analytics4.LifecycleSubscriptionObserver
import events.EventObservable
import com.velvera.common.analytics.CalrolinV3Client

class CalrolinTracker(observable: EventObservable<Any>, calrolinClient: CalrolinV3Client) : LifecycleSubscriptionObserver(observable) {
    val client = calrolinClient
}
