package questionanalytics

import analytics2.AnalyticsLogger
import androidx.lifecycle.LifecycleOwner
import app.analytics4.ScreenSubscriptionObserver
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import events.EventRelay
import payloads.ScreenViewPayload

/**
 * The question screen's analytics: while the screen is shown, its screen views go to Calrolin, as
 * the detail page's do.
 */
class QuizQuestionSubscriptions(
    private val calrolinV3Client: CalrolinV3Client,
    private val screenViewTracker: Any,
    private val eventLogger: AnalyticsLogger,
    events: EventRelay<Any>,
) : ScreenSubscriptionObserver(events) {
    fun subscribe(owner: LifecycleOwner, info: ScreenInfo) = bind(owner, info)

    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        CalrolinScreenEvents.sendContentActions(observable.ofType(ScreenViewPayload::class.java), calrolinV3Client)
    }
}
