package collectionhelpers

/** Collection helpers that ContactUtils.selectEnum uses. */
object CollectionHelpers {
    /** An unmodifiable copy of [set], in its iteration order. */
    @JvmStatic
    fun <T> copyOf(set: Set<T>): Set<T> = java.util.Collections.unmodifiableSet(LinkedHashSet(set))

    /** The one element of [items]; throws when there are none or more than one. */
    @JvmStatic
    fun <T> elementOf(items: Iterable<T>): T = items.single()
}
