/*
 * Handles a tap in the cache-type choice dialog. The tapped index picks an option string, which
 * becomes a CacheType and is saved under the config key. The summary is then refreshed from the
 * config before listeners are notified.
 */
package app.dialog2

import android.content.DialogInterface
import app.payloads.SettingsChangedEvent
import com.velvera.android.settings.debug.ABeagleCachePreference
import settings.CachePreferenceHolder

// Click listener for ABeagleCachePreference: stores the chosen cache type in SharedPreferences,
// updates the summary and posts a SettingsChangedEvent.
class CacheOptionListener(
    private val preference: ABeagleCachePreference
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val selectedCacheOption = preference.timeoutOptions[which]
        // valueOf needs an exact CacheType constant name; any other string throws
        // IllegalArgumentException before anything is written.
        val selectedType = CachePreferenceHolder.CacheType.valueOf(selectedCacheOption)
        val cacheConfig = preference.cacheConfig
        val editor = cacheConfig.sharedPreferences.edit()
        editor.putString(cacheConfig.key, selectedType.name)
        editor.apply()
        preference.summary = preference.cacheConfig.cacheType.name
        preference.changeListeners.publish(SettingsChangedEvent())
    }
}
