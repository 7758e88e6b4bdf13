package app.welnotec

import app.storage.StorageKey

/**
 * The first gate of sending contact orders (as the event flush and the cart upload start): the
 * SDK holds a JWT to send them with. Without one the orders go to [SyncOrdersRetry].
 */
class IsFirstRun(private val cache: WelnoTecCache) : () -> Boolean {
    override fun invoke(): Boolean = cache.preferences.get(StorageKey.JWT_TOKEN).isNotEmpty()
}
