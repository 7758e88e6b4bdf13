package app.userprofile

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import network.ErrorType
import app.profile.EditResult
import app.profile.ProfileResult
import app.providers.DialogHelper
import com.velvera.android.R
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.common.DetailPageViewModel
import com.velvera.android.userprofile.UserProfileActivity

/**
 * Observer shared by the profile and detail screens.
 *
 * @param activity The AppCompatActivity to which the state updates will be applied.
 * @property kind 0 applies user name edit and profile photo upload results to the profile screen;
 * any other value reloads detail content that failed for lack of connection once it is back.
 */
class ViewStateObserver(
    activity: AppCompatActivity,
    val kind: Int
) : Observer<Any> {

    val activity: AppCompatActivity = activity

    /**
     * kind 0 needs a UserProfileActivity. Any other kind needs a DetailPageActivity and a Boolean
     * value, or a ClassCastException is thrown.
     */
    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {
                val a = activity as UserProfileActivity
                // These two calls run for every value, before the matching branch. Values of other
                // types stop after them.
                a.dismissBottomSheet()
                a.dismissUpdateProfilePhotoBottomSheet()
                when {
                    value is EditResult.EditLoading -> {
                        // The indicator's own show(): after its show delay, if one is set.
                        a.progressIndicator.show()
                    }

                    value is EditResult.Error -> {
                        a.progressIndicator.hide()
                        // An empty message falls back to R.string.error_default.
                        val profileError = value.message.ifEmpty {
                            a.getString(R.string.error_default)
                        }
                        val errorTitle = R.string.error
                        DialogHelper.showErrorDialog(
                            context = a,
                            titleId = errorTitle,
                            message = profileError
                        )
                    }

                    value is EditResult.EditSuccess -> {
                        a.progressIndicator.hide()
                    }

                    // INVISIBLE keeps the picture's layout space while the indicator shows.
                    value is ProfileResult.ProfileLoading -> {
                        a.imageLoadingIndicator.visibility = View.VISIBLE
                        a.profilePic.visibility = View.INVISIBLE
                    }

                    value is ProfileResult.Error -> {
                        // The indicator is hidden and the picture is shown again.
                        a.imageLoadingIndicator.visibility = View.INVISIBLE
                        a.profilePic.visibility = View.VISIBLE
                        val profileError = value.message.ifEmpty {
                            a.getString(R.string.error_default)
                        }
                        val errorTitle = R.string.error
                        DialogHelper.showErrorDialog(
                            context = a,
                            titleId = errorTitle,
                            message = profileError
                        )
                    }

                    value is ProfileResult.ProfileSuccess -> {
                        a.profilePic.visibility = View.VISIBLE
                        a.imageLoadingIndicator.visibility = View.INVISIBLE
                    }
                }
            }

            else -> {
                val connected = value as Boolean
                val b = activity as DetailPageActivity
                // Refreshes only when the content failed with NO_CONNECTION. A lost connection,
                // other states and other reasons are ignored.
                if (connected) {
                    val viewModel = b.viewModel
                    val s = viewModel.stateLiveDataReadOnly.value
                    val t = (s as? DetailPageViewModel.ContentState.Failed)?.error
                    val r = ErrorType.NO_CONNECTION
                    if (t == r) {
                        viewModel.loadContent()
                    }
                }
            }
        }
    }
}
