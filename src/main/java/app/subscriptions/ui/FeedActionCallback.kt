package app.subscriptions.ui

/** An event callback that hands each event to [handler] (the subscriptions page's feed-action handler). */
class FeedActionCallback(private val handler: (Any?) -> Unit) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? {
        handler(event)
        return Unit
    }
}
