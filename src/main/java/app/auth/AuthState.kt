package app.auth

/** The sign-in state: the current session, or none when signed out. */
data class AuthState(val session: AuthSession?) {
    /** The signed-in user, or null when signed out. */
    val user: AuthSession? get() = session
    val listener: AuthListener? get() = session

    fun isLoggedIn(): Boolean = session != null
    /** Whether the signed-in user holds a membership (the membership token that sign-in or membership sync stored). */
    fun isSubscribed(): Boolean = !session?.membershipToken.isNullOrEmpty()
}
