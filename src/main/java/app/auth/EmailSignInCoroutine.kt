/*
 * Signs a user in with email and password. A failed response becomes an exception, and a
 * successful one becomes a stored and published AuthSession. The session is saved first without a
 * membership token and replaced when AuthManager returns one. Only after that is it published.
 */
package app.auth

import app.http.HttpException
import exceptions.InvalidCredentialsException
import app.network.call.await
import com.velvera.services.models.auth.Email
import org.json.JSONObject

class EmailSignInCoroutine(
    private val repository: AuthManager,
    private val email: String,
    private val password: String
) {
    @Suppress("RedundantSuspendModifier")
    suspend fun invoke(): AuthSession {
        val response = repository.authService.signInUser(Email(email, password).toMap()).await()

        return when {
            !response.isSuccessful -> {
                val errorBody = response.errorBody()?.string() ?: ""
                val errorJson = try {
                    // The error body may not be JSON; fall back to an empty object.
                    JSONObject(errorBody)
                } catch (e: Exception) {
                    JSONObject()
                }

                // A failure whose body has a message field throws InvalidCredentialsException
                // carrying that text. Any other failure throws HttpException.
                if (errorJson.has("message")) {
                    throw InvalidCredentialsException(errorJson.getString("message"))
                } else {
                    // No message in the error body; fall back to the generic HTTP error.
                    throw HttpException(response, "Request was unsuccessful")
                }
            }

            response.body() == null -> throw HttpException(response, "Response body was null")
            else -> {
                val authUser = response.body()!!
                // Storage holds a token-less session while getMembershipToken runs. If that call
                // throws, the stored session stays but no state is published.
                var authSession = authUser.toAuthSession(null)
                repository.userStorage.session = authSession

                val token = repository.getMembershipToken(authUser)
                if (token != null) {
                    authSession = authUser.toAuthSession(token)
                    repository.userStorage.session = authSession
                }

                // Publishing comes after the last storage write, so subscribers see the same
                // session that storage holds.
                repository.userStateSubject.publish(AuthState(authSession))

                authSession
            }
        }
    }

}
