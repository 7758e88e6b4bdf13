package bs

/** String helper under the minified name its callers use. */
object t0_2 {
    /** The value as text. */
    @JvmStatic fun c(value: Any?): String = value.toString()
}
