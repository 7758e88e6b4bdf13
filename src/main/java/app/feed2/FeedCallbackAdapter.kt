/*
 * Serves as one callback object for three interfaces, and each casts the shared target to a
 * different type. A given instance therefore only works for the interface its target fits: a
 * channel id string, a FeedFragment or a ResultHandler.
 */
package app.feed2

import com.velvera.android.home.feed.FeedFragment
import com.google.android.gms.tasks.Task
import rxfunctions.ResultConsumer
import rxfunctions.ResultFunction
import tasks.TaskContinuation

class FeedCallbackAdapter(val target: Any)
    : TaskContinuation,
    ResultConsumer,
    ResultFunction {

    override fun continueWithTask(treelinePushResponse: Any): Task<*>? {
        treelinePushResponse as MessagingClient

        val channelId = target as String
        val responseContainer = TopicRequest("S", channelId)
        val task = treelinePushResponse.send(responseContainer)
        // Flushes the client right after queuing the topic request.
        treelinePushResponse.flush()

        return task
    }

    override fun apply(arg: Any): Any {
        (target as FeedFragment).decorateFeedMessage(arg)
        return arg
    }

    override fun accept(feedResponse: Any) {
        (target as ResultHandler).invoke(feedResponse)
    }

}
