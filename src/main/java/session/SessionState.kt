package session

/** Whether a quiz party session (a live match-up) is running; none is started by the quiz flow. */
class SessionState {
    @Volatile private var active = false

    fun isActive(): Boolean = active

    companion object {
        val instance = SessionState()
    }
}
