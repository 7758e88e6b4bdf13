/*
 * Posts an account-deletion request. Each headerMap entry becomes a request header, and an
 * EmptyBody is sent as the request body.
 */
package api

import com.velvera.services.models.settings.UserDeleteResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface DeleteAccountApi {
    @POST("settings/api/v1/delete-account")
    fun deleteAccount(
        @HeaderMap headerMap: HashMap<String, String>,
        @Body body: EmptyBody
    ): Call<UserDeleteResponse>
}
