package app.handler

// Takes the posted callback off the handler's queue when invoked
class RemoveCallbackOnCancel(private val handler: AffiliateLinks, private val callback: Runnable) :
    Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        // Runs for any cause, including null. Removing a callback that is no longer queued has no
        // effect.
        handler.handler.removeCallbacks(callback)
    }
}
