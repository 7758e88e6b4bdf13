package androidx.compose.foundation.text

/** The index check of FcmTopicManager's counted loops (the app's own helper under this name). */
object c_2 {
    /** Throws when a loop index has overflowed into the negatives. */
    @JvmStatic
    fun a(index: Int) {
        if (index < 0) throw ArithmeticException("Index overflow has happened.")
    }
}
