/*
 * Stores the chosen ServerType under a key taken from string resources, and falls back to
 * Production.
 */
package settings

import abeagle.ServerType
import android.content.Context
import app.preferences.BasePreference
import com.velvera.android.R

class AbeagleServerSetting(context: Context) : BasePreference<ServerType>(context) {

    val preferenceKey = context.getString(R.string.preference_key_abeagle_server)

    val defaultServer = ServerType.Production

    override fun key(): String = preferenceKey

    override fun defaultValue(): ServerType = defaultServer

    /**
     * The stored text goes through valueOf. An empty, unknown or wrongly cased name throws
     * IllegalArgumentException, which is swallowed, so the result is Production.
     */
    val server: ServerType get() {
        val setting = preferences.getString(preferenceKey, "").orEmpty()
        var serverType: ServerType? = null
        try {
            serverType = ServerType.valueOf(setting)
        } catch (e: IllegalArgumentException) { }

        return serverType ?: defaultServer
    }
}
