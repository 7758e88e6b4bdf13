package webview.hooks

/**
 * Delivers a reported size to resizeCallback, truncating toward zero, so 320.7 becomes 320.
 */
class ResizeRunnable(
    private val owner: ResizeObserverHook,
    private val x: Float,
    private val y: Float
) : Runnable {
    override fun run() {
        owner.resizeCallback.invoke(x.toInt(), y.toInt())
    }
}
