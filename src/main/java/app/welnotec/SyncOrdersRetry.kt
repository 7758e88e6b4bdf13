package app.welnotec

/**
 * A gate failed because the SDK holds no JWT: the orders are kept in the cache (logged, then
 * [completion] completes) for a later send.
 */
class SyncOrdersRetry(
    private val cache: WelnoTecCache,
    private val completion: CompletionCallback,
    private val orders: List<WelnoTecItem>
) : () -> Unit {
    override fun invoke() {
        WelnoTecCache.saveOrdersToCache(
            cache,
            completion,
            ArrayList(orders),
            "Failed to send contact orders because the jwt is absent, saving contact orders to the cache",
            null
        )
    }
}
