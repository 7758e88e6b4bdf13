/*
 * Applies profile edits for the signed-in user locally and queues them for saving.
 * updateProfileField writes the new value, encrypted under a hashed key, into the auth user
 * storage. It then republishes an AuthState built from the stored session and refreshes the user
 * LiveData from it. Non-username edits also accumulate in pendingEdits and are serialized as one
 * EditUserRequest into the profile preferences. ProfileEvent lists the states that can be sent
 * through events.
 */
package com.velvera.android.userprofile

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.AuthListener
import app.auth.AuthManager
import app.auth.AuthState
import com.velvera.commonutils.StringUtils
import com.velvera.services.models.profile.EditUserRequest
import app.network3.SiteUrls
import crypto.CryptoUtils
import secureprefs.EncryptedPreferences
import app.profile.ProfileField
import app.profile.ProfileRepository
import profileui.CallbackAdapterHolder
import events.EventRelay
import java.util.HashMap

class UserProfileViewModel(val authRepository: AuthManager) : ViewModel() {

    internal val profileRepository: ProfileRepository = ProfileRepository()
    private val callbackAdapterHolder: CallbackAdapterHolder = CallbackAdapterHolder()
    private val _loading = MutableLiveData<Boolean>(false)
    val loading = _loading
    private val _status = MutableLiveData<Any>()
    val status = _status
    /**
     * Starts from the current auth state's user, or null when no state has been published.
     */
    private val _user = MutableLiveData<AuthListener?>(authRepository.userStateSubject.value?.user)
    val user = _user
    val pendingEdits = HashMap<ProfileField, String>()
    val events = EventRelay<ProfileEvent>()

    fun updateProfileField(type: ProfileField, newValue: String) {
        val storage = authRepository.userStorage
        val preferences = storage.storage
        // The outer apply is Kotlin's scope function; the trailing apply() commits the editor
        // asynchronously.
        preferences.backingPreferences!!.edit().apply {
            putString(
                EncryptedPreferences.hashName(
                    when (type) {
                        ProfileField.USERNAME -> "username"
                        ProfileField.DISPLAY_NAME -> "display_name"
                        ProfileField.IMAGE -> "image_url"
                    }
                ),
                CryptoUtils.encrypt(
                    if (type == ProfileField.IMAGE && StringUtils.isNotNullOrBlank(newValue)) SiteUrls.appendImageUrl(
                        Uri.Builder(),
                        newValue
                    ).toString() else newValue,
                    preferences.keySet!!
                )
            )
        }.apply()

        // Republishing lets observers of userStateSubject pick up the edit. _user is then read
        // back from the subject rather than taken from newValue.
        val authState = AuthState(storage.session)
        authRepository.userStateSubject.publish(authState)
        _user.value = authRepository.userStateSubject.value?.user

        // Username edits stop here, so this method never adds a USERNAME entry. The request's
        // username slot stays null unless pendingEdits is filled elsewhere.
        if (type !== ProfileField.USERNAME) {
            pendingEdits[type] = newValue
            saveEditRequest(EditUserRequest(pendingEdits[ProfileField.USERNAME], pendingEdits[ProfileField.DISPLAY_NAME], pendingEdits[ProfileField.IMAGE]))
        }
    }

    private fun saveEditRequest(request: EditUserRequest) {
        val requestStore = profileRepository.profilePreferences
        // Each call overwrites the single stored request. Because pendingEdits accumulates, a
        // display-name edit followed by an image edit stores both values.
        requestStore.prefs.edit().putString("user_profile_request", requestStore.gson.value.toJson(request)).apply()
    }

    sealed class ProfileEvent {
        object IdleEvent : ProfileEvent()
        object LoadingEvent : ProfileEvent()
        object SavedEvent : ProfileEvent()
        object FailedEvent : ProfileEvent()
        object CancelledEvent : ProfileEvent()
        object DismissedEvent : ProfileEvent()
        object RefreshedEvent : ProfileEvent()
        object UnauthorizedEvent : ProfileEvent()
        object ValidatedEvent : ProfileEvent()
        object EmptyEvent : ProfileEvent()
        object RetryEvent : ProfileEvent()
    }
}
