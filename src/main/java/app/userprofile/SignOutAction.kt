package app.userprofile

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.velvera.android.userprofile.UserProfileActivity
import kotlinx.coroutines.launch

/**
 * Signs the user out through the profile view model.
 *
 * @param activity The UserProfileActivity whose view model performs the sign out.
 * @param context The Activity passed to the sign out.
 */
class SignOutAction(
    val activity: UserProfileActivity,
    val context: Activity
) : () -> Unit {

    /**
     * logout runs in a coroutine on viewModelScope with Dispatchers.IO as the context, and receives
     * context as its Activity.
     */
    override fun invoke() {
        val v = activity.viewModel
        val a = context
        val b = v.viewModelScope
        val c = kotlinx.coroutines.Dispatchers.IO
        b.launch(c) {
            v.logout(a)
        }
    }
}
