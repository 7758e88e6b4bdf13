package app.settings3

import android.content.DialogInterface
import com.velvera.android.settings.DarkModePreference

/**
 * Listener that processes dark mode dialog choices for the app settings.
 */
internal class DarkModeChoiceListener(
    private val darkModePreference: DarkModePreference
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, clicked: Int) {
        // The clicked index must match the order of modeValues; an out-of-range index throws.
        val selectedModeValue = darkModePreference.modeValues[clicked]
        darkModePreference.modePreference.value = selectedModeValue
        // Only stores the choice and refreshes the summary; night mode is not applied here.
        darkModePreference.updateSummary()
    }
}
