/*
 * Exchanges a provider's social code for an AuthSession. A failed or empty response throws
 * HttpException; otherwise the membership token is fetched before the session is built.
 */
package app.auth

import app.http.HttpException
import app.network.call.await

class ExchangeSocialCodeCoroutine(
    private val repository: AuthManager,
    private val socialCode: String,
    private val provider: String
) {
    @Suppress("RedundantSuspendModifier")
    suspend fun invoke(): AuthSession {
        val response = repository.authService.signIn(provider, socialCode).await()

        return when {
            !response.isSuccessful -> throw HttpException(response, "Request was unsuccessful")
            response.body() == null -> throw HttpException(response, "Response body was null")
            else -> {
                val authUser = response.body()!!
                val membershipToken = repository.getMembershipToken(authUser)
                val authSession = authUser.toAuthSession(membershipToken)

                // State is published before the session is stored, so a subscriber notified
                // synchronously would still find the previous session in storage.
                repository.userStateSubject.publish(AuthState(authSession))
                repository.userStorage.session = authSession

                authSession
            }
        }
    }
}
