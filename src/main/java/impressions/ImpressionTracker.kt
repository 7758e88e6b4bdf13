package impressions

/** The items seen on a screen since the last report: [impressions] hands them over, [clear] starts again, [release] stops. */
class ImpressionTracker {
    private val seen = LinkedHashSet<String>()
    private var released = false

    fun track(itemId: String) {
        if (!released) seen.add(itemId)
    }

    fun impressions(): List<String> = seen.toList()

    fun clear() = seen.clear()

    fun release() {
        released = true
        seen.clear()
    }
}
