/*
 * Declares the image uploads. A profile photo goes to the settings endpoint with fixed app, os and
 * s query values, and comment images go to a separate store path. Both send JSON bodies.
 */
package api

import com.velvera.services.models.comments.UploadImageParam
import com.velvera.services.models.comments.UploadImageResponse
import com.velvera.services.models.profile.UploadPhotoProfileParam
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ImageUploadApi {
    /**
     * The body type is nullable, so a successful Response can still have no parsed body.
     */
    @Headers("Content-Type: application/json")
    @POST("/settings/imageupload?app=buzz&os=android&s=mobile_app")
    suspend fun uploadProfileImage(@Body image: UploadPhotoProfileParam): Response<UploadImageResponse?>

    @Headers("Content-Type: application/json")
    @POST("/store-an-image")
    fun storeImage(@Body image: UploadImageParam): Call<UploadImageResponse>?
}
