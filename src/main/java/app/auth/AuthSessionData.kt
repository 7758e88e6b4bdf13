package app.auth

/** The signed-in user's session, made from the sign-in answer by [toAuthSession]. */
data class AuthSession(
    val xbfSession: String,
    val userUuid: String,
    val displayName: String,
    val userId: String,
    val username: String,
    val email: String,
    val active: Boolean,
    val imageUrl: String,
    val lastActive: String,
    val locked: Boolean,
    val validated: Boolean,
    val loginType: LoginType,
    val dateCreated: String,
    val sessionId: String,
    val membershipToken: String?,
) {
    enum class LoginType { EMAIL, FACEBOOK, GOOGLE, SOCIAL, UNKNOWN }
}

/** Callers that react to the signed-in user hold the session under this name. */
typealias AuthListener = AuthSession
