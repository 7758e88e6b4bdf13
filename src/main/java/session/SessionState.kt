package session

/** Whether a quiz party session (a live match-up) is running; none is started by the quiz flow. */
class SessionState {
    fun isActive(): Boolean = false

    companion object {
        val instance = SessionState()
    }
}
