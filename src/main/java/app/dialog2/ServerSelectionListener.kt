package app.dialog2

import android.content.DialogInterface
import app.payloads.SettingsChangedEvent
import com.velvera.android.settings.debug.ServerPreference

// Click listener for ServerPreference: stores the chosen server, shows its entry as summary
// and posts a SettingsChangedEvent.
class ServerSelectionListener(
    private val preference: ServerPreference
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Stored first; the summary is derived from the stored value below.
        preference.serverStore.value = preference.values[which]
        val value = preference.serverStore.value
        // entries and values must align index by index; indexOf takes the first match, and a
        // missing value gives -1 and throws.
        val displayName = preference.entries[preference.values.indexOf(value)]
        preference.summary = displayName
        preference.events.publish(SettingsChangedEvent())
    }
}
