package app.welnotec

/**
 * A gate failed because there is no network connection: the orders are kept in the cache (logged,
 * then [completion] completes) for a later send.
 */
class UpdateOrder(
    private val cache: WelnoTecCache,
    private val completion: CompletionCallback,
    private val orders: List<WelnoTecItem>
) : () -> Unit {
    override fun invoke() {
        WelnoTecCache.saveOrdersToCache(
            cache,
            completion,
            ArrayList(orders),
            "Failed to send contact orders because there is no network connection, saving contact orders to the cache",
            null
        )
    }
}
