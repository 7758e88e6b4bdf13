package androidx.compose.animation

/** Not Compose: the consent SDK's helper that puts two field values into a section's map. */
object b_2 {
    @JvmStatic
    fun b(first: Int, map: MutableMap<String, Int>, firstKey: String, second: Int, secondKey: String) {
        map[firstKey] = first
        map[secondKey] = second
    }
}
