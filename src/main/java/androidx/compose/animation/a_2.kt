package androidx.compose.animation

/**
 * Not Compose: what the analytics observers' event emitter runs when one of its subscriptions
 * ends. The observers end their subscriptions themselves (unSubscribe), so there is nothing to do.
 */
class a_2 : Runnable {
    override fun run() {}
}
