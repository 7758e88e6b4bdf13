package app.welnotec

/**
 * Every gate passed: marks the cache's send pending, so [SessionRetry] sends the orders (the
 * re-stamped ones, in place of what was queued).
 */
class ReplaceOrder(private val cache: WelnoTecCache) : () -> Unit {
    override fun invoke() {
        cache.pending = true
    }
}
