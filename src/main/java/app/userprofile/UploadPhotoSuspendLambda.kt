package app.userprofile

import app.profile.ProfileField
import app.profile.ProfileResult
import com.velvera.android.userprofile.UserProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts the loading state, uploads the photo through the profile repository and then, on the
 * main thread, publishes success and updates the image field with the uploaded URL. Any
 * exception posts a profile error.
 */
internal suspend fun UserProfileViewModel.uploadPhoto(imagePath: String) {
    status.postValue(ProfileResult.ProfileLoading)
    try {
        val result = profileRepository.uploadPhoto(imagePath)
        withContext(Dispatchers.Main) {
            // Success is published before the image field takes the uploaded URL.
            status.value = ProfileResult.ProfileSuccess
            updateProfileField(ProfileField.IMAGE, result.url.orEmpty())
        }
    } catch (e: Exception) {
        // Any failure posts error code 0, whether it comes from the upload or from the main-thread
        // update.
        status.postValue(ProfileResult.Error())
    }
}
