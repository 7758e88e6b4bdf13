package app.settings3

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDelegate
import com.velvera.android.settings.DarkModePreference

/**
 * Listener that applies the stored dark mode when the app settings dark mode dialog is dismissed.
 */
internal class DarkModeDismissListener(
    private val darkModePreference: DarkModePreference
) : DialogInterface.OnDismissListener {
    /**
     * The mode is applied only on dismiss, so the theme changes once, after the dialog closes.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        // A stored value that is not an integer string falls back to following the system.
        val mode = darkModePreference.modePreference.value.toIntOrNull()
        AppCompatDelegate.setDefaultNightMode(mode ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
