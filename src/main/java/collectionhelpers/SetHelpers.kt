package collectionhelpers

/** Set helpers that ContactUtils.selectEnum uses. */
object SetHelpers {
    /** [set] with [element] added (a new set; [set] is left as it is). */
    @JvmStatic
    fun <T> combine(set: Set<T>, element: T): Set<T> = LinkedHashSet(set).apply { add(element) }
}
