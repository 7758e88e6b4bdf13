/*
 * Handles a tap in the ABeagle server choice dialog. The tapped index picks an option string,
 * which becomes a ServerType and is saved under the config key. The summary is then refreshed from
 * the config before listeners are notified.
 */
package app.dialog2

import android.content.DialogInterface
import app.payloads.SettingsChangedEvent
import com.velvera.android.settings.debug.ABeagleServerPreference
import abeagle.ServerType

// Click listener for ABeagleServerPreference: stores the chosen server in SharedPreferences,
// updates the summary and posts a SettingsChangedEvent.
class ServerOptionListener(
    private val preference: ABeagleServerPreference
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val selectedServerOption = preference.serverOptions[which]
        // valueOf needs an exact ServerType constant name; any other string throws
        // IllegalArgumentException before anything is stored.
        val selectedServerType = ServerType.valueOf(selectedServerOption)
        val serverConfig = preference.serverConfig
        val editor = serverConfig.preferences.edit()
        editor.putString(serverConfig.key(), selectedServerType.name)
        editor.apply()
        preference.summary = preference.serverConfig.server.name
        preference.changeListeners.publish(SettingsChangedEvent())
    }
}
