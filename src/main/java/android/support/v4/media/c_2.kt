package android.support.v4.media

/** The start of a data class's toString (reached under this minified name). */
object c_2 {
    /** A builder holding [prefix]. */
    @JvmStatic
    fun b(prefix: String): StringBuilder = StringBuilder(prefix)
}
