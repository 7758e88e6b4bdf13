package quizroom

import androidx.lifecycle.LifecycleOwner
import app.analytics4.ScreenSubscriptionObserver
import app.payloads.ImpressionEvent
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import events.EventObservable

/** The match-up screens' analytics: while a screen lives, the impressions it reports go to Calrolin. */
open class QuizRoomCalrolinTracker(events: EventObservable<Any>, val calrolinV3Client: CalrolinV3Client) :
    ScreenSubscriptionObserver(events) {
    fun subscribe(owner: LifecycleOwner, info: ScreenInfo?) = bind(owner, info)

    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        CalrolinScreenEvents.sendImpressions(observable.ofType(ImpressionEvent::class.java), calrolinV3Client)
    }
}

/** The match-up host's analytics. */
typealias QuizMatchUpSubscriptions = QuizRoomCalrolinTracker
