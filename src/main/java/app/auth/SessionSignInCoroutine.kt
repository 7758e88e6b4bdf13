/*
 * Signs in with a session token, throwing HttpException on a failed or empty response. On success
 * it fetches the membership token first, then stores and publishes one complete session, so no
 * token-less session is stored here.
 */
package app.auth

import app.http.HttpException
import app.network.call.await

class SessionSignInCoroutine(
    private val repository: AuthManager,
    private val sessionToken: String
) {
    @Suppress("RedundantSuspendModifier")
    suspend fun invoke(): AuthSession {
        val response = repository.authService.signInWithSession(sessionToken).await()

        return when {
            !response.isSuccessful -> throw HttpException(response, "Request was unsuccessful")
            response.body() == null -> throw HttpException(response, "Response body was null")
            else -> {
                val authUser = response.body()!!
                val token = repository.getMembershipToken(authUser)
                val authSession = authUser.toAuthSession(token)

                repository.userStorage.session = authSession
                repository.userStateSubject.publish(AuthState(authSession))

                authSession
            }
        }
    }
}
