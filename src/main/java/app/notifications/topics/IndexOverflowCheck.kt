package app.notifications.topics

/** The index check of FcmTopicManager's counted loops. */
object IndexOverflowCheck {
    /** Throws when a loop index has overflowed into the negatives. */
    @JvmStatic
    fun check(index: Int) {
        if (index < 0) throw ArithmeticException("Index overflow has happened.")
    }
}
