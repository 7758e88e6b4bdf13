package memorycache

/** An in-memory cache that keeps at most [maxSize] entries, dropping the least recently used. */
class MemoryCache<K, V>(private val maxSize: Int) {
    private val entries = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?) = size > maxSize
    }

    @Synchronized
    operator fun get(key: K): V? = entries[key]

    @Synchronized
    fun put(key: K, value: V) {
        entries[key] = value
    }

    operator fun set(key: K, value: V) = put(key, value)

    @Synchronized
    fun clear() = entries.clear()
}
