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
     * signOut runs in a coroutine on viewModelScope with bs.v0_2.a as the context, and receives
     * context as its Activity.
     */
    override fun invoke() {
        val v = activity.viewModel
        val a = context
        val b = v.viewModelScope
        val c = bs.v0_2.a
        b.launch(c) {
            v.signOut(a)
        }
    }
}
