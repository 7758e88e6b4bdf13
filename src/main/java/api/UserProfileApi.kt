/*
 * Posts an EditUserRequest with fixed app, os and s query values. The body is typed Any?, so only
 * the status is meaningful to callers.
 */
package api

import com.velvera.services.models.profile.EditUserRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UserProfileApi {
    @POST("user-settings-api/v1/user-profile?app=buzz&os=android&s=mobile_app")
    suspend fun editUserProfile(@Body body: EditUserRequest): Response<Any?>
}
