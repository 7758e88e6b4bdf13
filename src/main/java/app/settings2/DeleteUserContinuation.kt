/*
 * Suspends on the account deletion call, then throws HttpException when the raw response is not
 * 2xx or the body is null; otherwise it returns the parsed UserDeleteResponse.
 */
package app.settings2

import api.EmptyBody
import app.http.HttpException
import app.network.call.await
import com.velvera.services.models.settings.UserDeleteResponse

internal suspend fun deleteUser(
    repository: SettingsServiceHolder,
    params: HashMap<String, String>
): UserDeleteResponse {
    val call = repository.settingsService.deleteAccount(params, EmptyBody())
    val response = call.await()

    if (!response.raw().isSuccessful) {
        throw HttpException(response, "Request was unsuccessful")
    }

    return response.body() ?: throw HttpException(
        response,
        "Response body was null"
    )
}
