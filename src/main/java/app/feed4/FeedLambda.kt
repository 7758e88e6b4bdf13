package app.feed4

import events.EventObservable
import logging.Logger2
import app.payloads.ContentAction
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.AuthEvent
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.navigation.Route
import kotlin.jvm.internal.Lambda

/**
 * One function object serves several callbacks. caseIndex picks the branch and fixes what owner
 * must be: 0 needs a FeedFragment, 1 ignores owner, and any other value needs a CalrolinV3Client.
 */
class FeedLambda(val owner: Any, val caseIndex: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Builds the analytics branch (caseIndex 2) with the client as owner.
     */
    constructor(eventSource: EventObservable<*>, client: CalrolinV3Client) : this(client, 2)

    override operator fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                (owner as FeedFragment).navigateToRoute(p1 as Route)
                Unit
            }
            1 -> Unit
            else -> {
                // p1 must be a ContentAction here, or the cast throws ClassCastException.
                val payloads = p1 as ContentAction
                val contextData = payloads.get(ContextData::class.java)
                // Without context data no event is sent, and the miss is only logged.
                if (contextData != null) {
                    val calrolinEvent = AuthEvent(payloads.actionName, contextData.pageType, contextData.pageId)
                    (owner as CalrolinV3Client).send(calrolinEvent) } else Logger2.error("ContentAction missing contextData payload.")
                Unit
            }
        }
    }
}
