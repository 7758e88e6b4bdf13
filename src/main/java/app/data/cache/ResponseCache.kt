package app.data.cache

import com.velvera.services.models.SpiceRackResponse
import com.velvera.services.models.WeaverResponse
import memorycache.MemoryCache

class ResponseCache {
    val spiceRackCache = MemoryCache<String, SpiceRackResponse>(
        70
    )
    val weaverCache = MemoryCache<String, WeaverResponse>(1)

    /** The cached response of the post [key], if any (no age check). */
    fun getSpiceRack(key: String): SpiceRackResponse? = spiceRackCache.get(key)

    fun cacheSpiceRack(spiceRackResponse: SpiceRackResponse) {
        // Entries are keyed by the response id rendered as a string.
        val cacheKey = spiceRackResponse.id.toString()
        spiceRackCache.put(cacheKey, spiceRackResponse)
    }
}
