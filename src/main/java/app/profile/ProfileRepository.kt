/*
 * Talks to two API clients from BuzzFeedDataModule to upload a profile photo, edit username and
 * bio, and resend an edit request saved in preferences. uploadPhoto and submitSavedProfile signal
 * failure by throwing. editUser instead returns an EditResult whose Error carries the server's
 * parsed message. A failed edit with a parsed message also sets the EditUserNameTooltip store to
 * false.
 */
package app.profile

import android.graphics.BitmapFactory
import android.util.Log
import app.http.HttpException
import app.network3.BuzzFeedDataModule
import app.ui3.toJpegDataUri
import com.velvera.common.services.gson.SafeBooleanAdapter
import com.velvera.common.services.gson.SafeIntegerAdapter
import com.velvera.common.services.gson.SafeLongAdapter
import com.velvera.services.models.comments.UploadImageResponse
import com.velvera.services.models.profile.EditUserErrorResponse
import com.velvera.services.models.profile.EditUserRequest
import com.velvera.services.models.profile.UploadPhotoProfileParam
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import userprefs.EditUserNameTooltip
import userprefs.UserProfilePreferences

class ProfileRepository {
    /**
     * Each of the four properties throws IllegalStateException when BuzzFeedDataModule is not
     * initialized, so the repository cannot be constructed earlier.
     */
    private val editUserService = BuzzFeedDataModule.instance?.apiClients?.wishlistApi ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize")
    private val uploadImageService = BuzzFeedDataModule.instance?.apiClients?.adminApi ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize")
    val profilePreferences: UserProfilePreferences = UserProfilePreferences(BuzzFeedDataModule.instance?.application ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize"))
    private val sessionStore: EditUserNameTooltip = EditUserNameTooltip(BuzzFeedDataModule.instance?.application ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize"))

    suspend fun uploadPhoto(photoPath: String): UploadImageResponse {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which the `!!`
        // turns into a NullPointerException.
        val bmp = BitmapFactory.decodeFile(photoPath)!!
        val dataUri = bmp.toJpegDataUri()
        if (dataUri.isNullOrBlank()) {
            throw ImageDataException("Encoded image data is not available.")
        }

        val req = UploadPhotoProfileParam(dataUri)
        val result = uploadImageService.uploadProfileImage(req)
        // Any non-2xx status throws. A 2xx response with no body also throws below, so callers get
        // either a response object or an exception.
        if (!result.raw().isSuccessful) {
            throw HttpException(result, "POST was unsuccessful")
        }
        return result.body() ?: throw HttpException(result, "Response body was null")
    }

    suspend fun editUser(username: String, bio: String): EditResult {
        val req = EditUserRequest(username, bio, null)
        val result = editUserService.editUserProfile(req)

        // Any 2xx status yields EditSuccess, whatever the body contains.
        return if (result.raw().isSuccessful) {
            result.body().toString().equals("true", ignoreCase = false)
            EditResult.EditSuccess
        }
        else {
            val errorBody = result.errorBody()
            var errorLogicRemoveAPI: EditUserErrorResponse? = null
            errorBody?.let {
                // One adapter instance per type, shared by its registrations
                val safeBooleanAdapter = SafeBooleanAdapter()
                val safeLongAdapter = SafeLongAdapter()
                val safeIntegerAdapter = SafeIntegerAdapter()
                // Lenient adapters for Boolean, Long and Int, plus snake_case naming: a property
                // fooBar is read from the JSON key foo_bar.
                val gson = GsonBuilder()
                    .registerTypeAdapter(Boolean::class.java, safeBooleanAdapter)
                    .registerTypeAdapter(Boolean::class.javaObjectType, safeBooleanAdapter)
                    .registerTypeAdapter(Boolean::class.java, safeBooleanAdapter)
                    .registerTypeAdapter(Long::class.java, safeLongAdapter)
                    .registerTypeAdapter(Long::class.java, safeLongAdapter)
                    .registerTypeAdapter(Int::class.java, safeIntegerAdapter)
                    .registerTypeAdapter(Int::class.java, safeIntegerAdapter)
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()
                try {
                    // string() consumes the error body. A parse failure is only logged and leaves
                    // the response null, which yields an empty Error message.
                    errorLogicRemoveAPI = gson.fromJson(
                        it.string(),
                        EditUserErrorResponse::class.java
                    )
                } catch (e: Exception) {
                    Log.d("ResponseBody", "Error mapping EditUserErrorResponse")
                }

            }
            // The tooltip store is cleared only when the server actually returned a message, not
            // on unparseable or empty error bodies.
            if (errorLogicRemoveAPI?.message != null)  sessionStore.value = false


            // When the body is missing, unparseable or has no message, the message is left empty.
            EditResult.Error(errorLogicRemoveAPI?.message.orEmpty())
        }
    }
    suspend fun submitSavedProfile() {
        val gson = profilePreferences.gson.value
        // Reads the request JSON saved under "user_profile_request", falling back to an empty
        // string when none is stored.
        val requestJson = profilePreferences.prefs.getString("user_profile_request", "") ?: ""
        val request = gson.fromJson(requestJson, EditUserRequest::class.java)
        val response = editUserService.editUserProfile(request)
        if(response.raw().isSuccessful){
            // On success, every key in this preferences file is cleared, not only the saved
            // request. apply() writes asynchronously.
            profilePreferences.prefs.edit().clear().apply()
        }
        else{
            // On failure, the saved request stays in preferences so a later call can resend it.
            throw HttpException(response, "POST was unsuccessful")
        }
    }

    /**
     * Thrown by uploadPhoto when the bitmap encodes to a null or blank data URI.
     */
    class ImageDataException(message: String) : Exception(message)
}
