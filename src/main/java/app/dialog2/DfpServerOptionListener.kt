/*
 * Handles a tap in the DFP server choice dialog. The tapped index picks an option string, which
 * becomes a DfpServerType and is saved under the config key. The summary is then refreshed from
 * the config before listeners are notified.
 */
package app.dialog2

import android.content.DialogInterface
import ads.nativead.DfpServerType
import app.payloads.SettingsChangedEvent
import com.velvera.android.settings.debug.DFPServerPreference

// Click listener for DFPServerPreference: stores the chosen server in SharedPreferences,
// updates the summary and posts a SettingsChangedEvent.
class DfpServerOptionListener(
    private val preference: DFPServerPreference
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val selectedServerOption = preference.serverOptions[which]
        // valueOf needs an exact DfpServerType constant name; any other string throws
        // IllegalArgumentException before the preference is changed.
        val selectedServerType = DfpServerType.valueOf(selectedServerOption)
        val dfpConfig = preference.dfpConfig
        val editor = dfpConfig.preferences.edit()
        editor.putString(dfpConfig.key(), selectedServerType.name)
        editor.apply()
        preference.summary = preference.dfpConfig.server.name
        preference.changeListeners.publish(SettingsChangedEvent())
    }
}
