package app.welnotec

/**
 * Ends one round of sending the contact orders of [cache]: once it completes, a new round may
 * start.
 */
class CompletionCallback(val cache: WelnoTecCache) {
    fun complete() {
        WelnoTecState.inProgress.set(false)
    }
}
