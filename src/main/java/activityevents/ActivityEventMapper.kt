package activityevents

import app.payloads.PayloadRegistry
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.common.analytics.subscriptions.ContextData

/** Readies the detail view model's events for the page's analytics: a payload without page data gets the page's. */
class ActivityEventMapper(private val activity: DetailPageActivity) : (Any) -> Any {
    override fun invoke(event: Any): Any {
        if (event is PayloadRegistry && event.get(ContextData::class.java) == null) event.put(activity.contextData)
        return event
    }
}
