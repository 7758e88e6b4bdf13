package app.feed5

import kotlinx.coroutines.sync.Mutex
import kotlin.reflect.KType

class ItemCache {
    private val dispatcher = Mutex()
    private val entries = mutableMapOf<KType, List<Any?>>()

    companion object {
        val sharedCache = lazy { ItemCache() }
    }

    /**
     * dispatcher.unlock(null) runs in finally, so it follows every dispatcher.lock() call even when the
     * map access throws. An unknown key returns null.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getItem(key: KType) = dispatcher.lock().let {
        try {
            entries[key] as T?
        }
        finally {
            dispatcher.unlock(null)
        }
    }

    suspend fun putItem(key: KType, result: List<Any?>) = dispatcher.lock().let {
        try {
            entries[key] = result
        }
        finally {
            dispatcher.unlock(null)
        }
    }
}
