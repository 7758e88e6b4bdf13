package android.support.v4.media

/** String building shared by several callers (reached under this minified name). */
object a_2 {
    /** [prefix] followed by [value]. */
    @JvmStatic
    fun a(value: Any?, prefix: String): String = prefix + value
}
