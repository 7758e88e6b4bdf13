package app.userprofile

import app.profile.EditResult
import app.profile.ProfileField
import com.velvera.android.userprofile.UserProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts the loading state, edits the user through the profile repository and then publishes
 * the result on the main thread. A successful edit also updates the stored username; any
 * exception posts an edit error.
 */
internal suspend fun UserProfileViewModel.editUserName(username: String, displayName: String) {
    // postValue is used here because the caller's thread is unknown, while inside Dispatchers.Main
    // the value is set directly.
    status.postValue(EditResult.EditLoading)
    try {
        val result = profileRepository.editUser(username, displayName)
        withContext(Dispatchers.Main) {
            status.value = result
            if (result is EditResult.EditSuccess) {
                // Only the username is stored locally. The display name is sent but not updated
                // here.
                updateProfileField(ProfileField.USERNAME, username)
            }
        }
    } catch (e: Exception) {
        // Every exception posts the same error code 0, including one from the main-thread block.
        status.postValue(EditResult.Error())
    }
}
