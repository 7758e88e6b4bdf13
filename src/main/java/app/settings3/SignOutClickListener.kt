package app.settings3

import android.content.DialogInterface
import com.velvera.android.settings.SettingsFragment

/**
 * Listener that processes sign out button click for the app settings.
 */
internal class SignOutClickListener(
    private val settingsFragment: SettingsFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, clicked: Int) {
        settingsFragment.apply {
            // Throws IllegalStateException when the fragment is not attached to an activity.
            val activity = requireActivity()
            viewModel.clearUserData(activity)
            // Runs after clearing user data so the visibility of each preference matches the
            // signed-out state.
            updatePreferenceVisibility()
        }
    }
}
