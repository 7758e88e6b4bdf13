package app.userprofile

import android.widget.EditText
import androidx.lifecycle.viewModelScope
import com.velvera.android.userprofile.UserProfileActivity
import kotlinx.coroutines.launch

/**
 * Saves the user name typed into the edit dialog when it is not blank and differs from the original.
 *
 * @param nameInput The EditText holding the new user name.
 * @param originalName The user name loaded before editing.
 * @param activity The UserProfileActivity whose view model performs the update.
 * @param sourceTag The current display name, passed along with the new user name.
 */
class UserNameSaver(
    val nameInput: EditText,
    val originalName: String,
    val activity: UserProfileActivity,
    val sourceTag: String
) : () -> Unit {

    override fun invoke() {
        val userName = nameInput.text.toString()
        // The untrimmed text must differ from originalName. The trimmed value is sent with
        // sourceTag in a coroutine on viewModelScope, with Dispatchers.IO as the context.
        if (userName.isNotBlank() && userName != originalName) {
            val v = activity.viewModel
            val s = userName.trim()
            val t = sourceTag
            val b = v.viewModelScope
            val c = kotlinx.coroutines.Dispatchers.IO
            b.launch(c) {
                v.editUserName(s, t)
            }
        }
    }
}
