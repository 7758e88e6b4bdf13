package app.result

/** Index ranges that FcmTopicManager loops over. */
object ResultCodes {
    /** The indices 0 until [count]. */
    @JvmStatic
    fun create(count: Int): IntRange = 0 until count
}
