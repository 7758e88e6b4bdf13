package app.ats.callbacks

/** Run when a bloom-filter sync fails. */
fun interface SyncErrorCallback {
    fun invoke()
}
