/*
 * Keeps in-memory caches of spice rack and weaver responses keyed by string. Spice rack responses
 * are stored under their id's string form and read back through a suspend lookup run inside a
 * coroutine scope.
 */
package app.data.cache

import com.velvera.services.models.SpiceRackResponse
import com.velvera.services.models.WeaverResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import memorycache.MemoryCache

class ResponseCache {
    val spiceRackCache = MemoryCache<String, SpiceRackResponse>(
        70
    )
    val weaverCache = MemoryCache<String, WeaverResponse>(1)

    /** The cached response of the post [key], if any (no age check): the body of [GetBuzzSuspendFunction]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getSpiceRack(key: String): SpiceRackResponse? =
        coroutineScope(GetBuzzSuspendFunction(this, key, null) as suspend CoroutineScope.() -> SpiceRackResponse?)

    fun cacheSpiceRack(spiceRackResponse: SpiceRackResponse) {
        // Lookups must use this same string form of the id to find the entry.
        val cacheKey = spiceRackResponse.id.toString()
        spiceRackCache.put(cacheKey, spiceRackResponse)
    }
}
