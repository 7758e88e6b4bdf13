package androidx.media3.common

/** An event callback that hands each event to [handler] (the subscriptions page's feed-action handler). */
class o_2(private val handler: (Any?) -> Unit) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? {
        handler(event)
        return Unit
    }
}
