package app.dialog2

import android.content.DialogInterface
import app.payloads.SettingsChangedEvent
import com.velvera.android.settings.debug.ForceICYMIPackagePreference

// Click listener for ForceICYMIPackagePreference: stores the chosen package, updates the summary
// and posts a SettingsChangedEvent.
class IcymiPackageListener(
    private val preference: ForceICYMIPackagePreference
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val selectedServerOption = preference.items[which]
        // Stored first, so the summary below is read back from icymiConfig.
        preference.icymiConfig.value = selectedServerOption
        preference.summary =
            if (preference.icymiConfig.value.length == 0) "Not set" else preference.icymiConfig.value
        preference.changeListeners.publish(SettingsChangedEvent())
    }
}
