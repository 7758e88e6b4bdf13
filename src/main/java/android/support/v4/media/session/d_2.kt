package android.support.v4.media.session

/** The end of a data class's toString (reached under this minified name). */
object d_2 {
    /** [builder] with [value] and [suffix] appended, as text. */
    @JvmStatic
    fun b(builder: StringBuilder, value: Long, suffix: String): String = builder.append(value).append(suffix).toString()
}
