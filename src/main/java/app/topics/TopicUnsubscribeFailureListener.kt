package app.topics

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.perf.metrics.Trace
import logging.Logger2

/**
 * A failed topic unsubscription of [TopicSubscriber]: logged, and marked on the trace.
 */
class TopicUnsubscribeFailureListener(private val topic: String, private val trace: Trace?) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Logger2.error(e, "Error un-subscribing from Firebase: $topic")
        trace?.putAttribute("is_success", "false")
        trace?.putAttribute("unsubscribed_topic_failure", topic)
        trace?.stop()
    }
}
