/*
 * Stores the chosen DfpServerType under a key taken from string resources, and falls back to
 * BUZZFEED_DEFAULT.
 */
package settings

import android.content.Context
import app.preferences.BasePreference
import com.velvera.android.R
import ads.nativead.DfpServerType

class DfpServerSetting(context: Context) : BasePreference<DfpServerType>(context) {
    
    val preferenceKey = context.getString(R.string.preference_key_dfp_server)

    val defaultServer = DfpServerType.BUZZFEED_DEFAULT

    override fun key(): String = preferenceKey

    override fun defaultValue(): DfpServerType = defaultServer

    /**
     * The stored name is matched exactly by valueOf. Empty or unrecognised text throws, the
     * exception is caught and ignored, and BUZZFEED_DEFAULT is returned.
     */
    val server: DfpServerType get() {
        val setting = preferences.getString(preferenceKey, "").orEmpty()
        var serverType: DfpServerType? = null
        try {
            serverType = DfpServerType.valueOf(setting)
        } catch (e: IllegalArgumentException) { }

        return serverType ?: defaultServer
    }
}
