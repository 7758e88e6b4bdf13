/*
 * One class serves as three callback types, and each cast target to a different type. accept
 * forwards profile events to UserProfileActivity.handleEvent, apply attaches detail page context
 * data to payload registries, and then copies a Task outcome into a TaskCompletionSource. A target
 * of the wrong type makes the cast throw ClassCastException. handleEvent maps each ProfileEvent to
 * bottom sheets, dialogs, permission requests, the image picker or view model updates. Its dialog
 * buttons are wired to DeferredAction, UserNameSaver and SignOutAction.
 */
package app.userprofile

import android.Manifest
import android.content.Intent
import android.preference.PreferenceManager
import android.provider.MediaStore
import app.payloads.PayloadRegistry
import app.profile.ProfileField
import app.providers.DialogHelper
import app.util.AndroidUtils
import app.viewbinding.DialogEditBinding
import com.velvera.android.R
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.android.userprofile.UserProfileViewModel.ProfileEvent
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.android.detail.common.ButtonClickEvents
import com.google.android.gms.tasks.Task

/**
 * Shared callback whose behaviour depends on the captured [target]: it handles profile screen events,
 * attaches the detail page context to stream items and forwards task results.
 */
class ActivityEventHandler(val target: Any) :
    ho.b_2<Any>, com.google.android.gms.tasks.Continuation<Any?, Any?>, ho.c_2<Any, Any> {

    /**
     * The target must be a UserProfileActivity and the value a ProfileEvent, or the casts throw.
     */
    override fun accept(value: Any) {
        (target as UserProfileActivity).handleEvent(value as ProfileEvent)
    }

    /**
     * Requires a DetailPageActivity target. Values that are not payloads pass through
     * untouched, and the same instance is returned either way.
     */
    override fun apply(value: Any): Any {
        val activity = target as DetailPageActivity
        if (value is PayloadRegistry) {
            // The registry is changed in place, so the returned value already carries contextData.
            value.add(activity.contextData)
        }
        return value
    }

    /**
     * Requires target to be a TaskCompletionSource. When the task failed without an exception, a
     * CancellationException is set. Always returns null.
     */
    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        val source = target as com.google.android.gms.tasks.TaskCompletionSource<Any?>
        if (successful) {
            // On success the task's result, which may be null, is passed straight through.
            source.setResult(task.result)
        } else if (task.exception != null) {
            source.setException(task.exception!!)
        } else {
            source.setException(java.util.concurrent.CancellationException())
        }
        return null
    }
}

/**
 * Reacts to an event emitted by the profile screen.
 *
 * @receiver The UserProfileActivity showing the profile.
 * @param e The event to handle.
 */
private fun UserProfileActivity.handleEvent(e: ProfileEvent) {
    // Events not listed fall into else and are ignored.
    when (e) {
        // An "edit" click is published before the main bottom sheet is shown.
        ProfileEvent.FailedEvent -> {
            ButtonClickEvents.publish(analyticsEvents, "edit", contextData, UnitData.NONE)
            bottomSheet.show()
        }

        // Both sheets are closed, then "back" is published and the activity finishes.
        ProfileEvent.DismissedEvent -> {
            dismissUpdateProfilePhotoBottomSheet()
            dismissBottomSheet()
            ButtonClickEvents.publish(analyticsEvents, "back", contextData, UnitData.NONE)
            finish()
        }

        // Capture needs both CAMERA and READ_EXTERNAL_STORAGE. If either is missing, all three
        // permissions are requested with code 101, and the outcome arrives in the activity's
        // permission callback under that code.
        ProfileEvent.EmptyEvent -> {
            dismissUpdateProfilePhotoBottomSheet()
            when (AndroidUtils.hasPermission(this@handleEvent, Manifest.permission.CAMERA) && AndroidUtils.hasPermission(this@handleEvent, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                true -> takePhoto()
                else -> requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
            }
        }

        ProfileEvent.UnauthorizedEvent -> {
            dismissUpdateProfilePhotoBottomSheet()
            // Picking needs only READ_EXTERNAL_STORAGE. imagePath is set before the picker starts
            // under request code 1; without the permission, code 100 is requested.
            when (AndroidUtils.hasPermission(this@handleEvent, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                true -> {
                    imagePath = createImageFilePath()
                    startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
                }

                else -> requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
            }
        }

        // An empty newValue is sent for the IMAGE field.
        ProfileEvent.LoadingEvent -> {
            dismissUpdateProfilePhotoBottomSheet()
            viewModel.updateProfileField(
                type = ProfileField.IMAGE,
                newValue = ""
            )
        }

        // The display name dialog is prefilled with the current name, or empty when there is no
        // user. OK runs DeferredAction kind 0, which ignores blank or unchanged input.
        ProfileEvent.SavedEvent -> {
            dismissBottomSheet()
            val editTextLayout = DialogEditBinding.inflate(layoutInflater)
            val editText = editTextLayout.editText
            val currentName = viewModel.user.value?.displayName.orEmpty()
            editText.setText(currentName)
            // The EditText itself is captured, so the text is read when OK is clicked, not now.
            val clickListener = DeferredAction(
                input = editText,
                current = currentName,
                activity = this@handleEvent
            )
            DialogHelper.showDialog(
                context = this@handleEvent,
                titleId = R.string.profile_display_name,
                messageId = R.string.profile_edit_display_name_message,
                writeableTextLayout = editTextLayout.root,
                positiveId = R.string.ok,
                negativeId = R.string.cancel,
                callback = clickListener
            )
        }

        // The field is prefilled with the user's email, while the display name is passed to
        // UserNameSaver as sourceTag.
        ProfileEvent.CancelledEvent -> {
            dismissBottomSheet()
            val editTextLayout = DialogEditBinding.inflate(layoutInflater)
            val context = applicationContext
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editText = editTextLayout.editText
            val errorView = editTextLayout.errorText
            val currentName = viewModel.user.value?.email.orEmpty()
            val oldName = viewModel.user.value?.displayName.orEmpty()
            editText.setText(currentName)
            val preferenceKey = context.getString(com.velvera.data.common.R.string.preference_key_edit_user_name)
            // The preference defaults to true. When it is stored false, the field is disabled and
            // the error text set, and the dialog is still shown with OK wired to the saver.
            val enable = preferences.getBoolean(preferenceKey, true)
            if (!enable) {
                editText.isEnabled = false
                errorView.text = getString(R.string.profile_edit_user_name_error)
            }
            val clickListener = UserNameSaver(
                nameInput = editText,
                originalName = currentName,
                activity = this@handleEvent,
                sourceTag = oldName
            )
            DialogHelper.showDialog(
                context = this@handleEvent,
                titleId = R.string.profile_user_name,
                messageId = R.string.profile_edit_user_name_message,
                writeableTextLayout = editTextLayout.root,
                positiveId = R.string.ok,
                negativeId = R.string.cancel,
                callback = clickListener
            )
        }

        // Yes runs SignOutAction, which logs out on Dispatchers.IO. The activity is passed both as
        // the view model owner and as the Activity context.
        ProfileEvent.ValidatedEvent -> {
            dismissBottomSheet()
            val clickListener = SignOutAction(
                activity = this@handleEvent,
                context = this@handleEvent
            )
            DialogHelper.showDialog(
                context = this@handleEvent,
                titleId = R.string.profile_signout_confirmation_title,
                messageId = R.string.profile_signout_confirmation,
                writeableTextLayout = null,
                positiveId = R.string.yes,
                negativeId = R.string.no,
                callback = clickListener
            )
        }

        // The main sheet is replaced by the photo sheet.
        ProfileEvent.RetryEvent -> {
            dismissBottomSheet()
            updateProfilePhotoBottomSheet.show()
        }

        // Only the first character is titlecased, so "profile title" becomes "Profile title".
        ProfileEvent.RefreshedEvent -> {
            val titleName = getString(R.string.profile_title_text)
            toolbarTitle.text = titleName.replaceFirstChar { it.titlecase() }
        }

        // A null user or display name sets the title text to null.
        ProfileEvent.IdleEvent -> {
            val displayName = viewModel.user.value?.displayName
            toolbarTitle.text = displayName?.replaceFirstChar { it.titlecase() }
        }

        else -> {}
    }
}
