/*
 * Signs out on the server. Only when that succeeds does it clear the sync state with null and log
 * out locally; a failed response throws HttpException and leaves local state unchanged.
 */
package app.auth

import app.http.HttpException
import app.network.call.await
import com.velvera.services.models.auth.Logout

class RemoteLogoutCoroutine(private val repository: AuthManager) {
    @Suppress("RedundantSuspendModifier")
    suspend fun invoke() {
        val response = await(repository.authService.signOut(Logout().toMap()))

        when {
            !response.a.isSuccessful -> throw HttpException(response, "Request was unsuccessful")
            else -> {
                repository.syncState.a(null)
                repository.logout()
            }
        }
    }
}
