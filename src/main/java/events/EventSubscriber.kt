package events

/** Collects subscriptions so that an owner can end them all at once. */
class EventSubscriber {
    private val subscriptions = mutableListOf<EventWrapper>()
    private var unsubscribed = false

    /** Takes [subscription]; ends it at once if this subscriber has already unsubscribed. */
    @Synchronized
    fun onEvent(subscription: EventWrapper) {
        if (unsubscribed) subscription.dispose() else subscriptions.add(subscription)
    }

    fun unsubscribe() {
        val ended = synchronized(this) {
            unsubscribed = true
            subscriptions.toList().also { subscriptions.clear() }
        }
        ended.forEach { it.dispose() }
    }
}
