/*
 * A string preference for the server setting, whose key and default both come from string
 * resources read once when the object is constructed.
 */
package settings

import android.content.Context
import app.preferences.StringPreference
import com.velvera.android.R

class ServerSetting(
    context: Context
) : StringPreference(context) {

    val preferenceKey = context.getString(R.string.preference_key_server)

    val defaultServer = context.getString(R.string.default_server)

    override fun defaultValue(): String = defaultServer

    override fun key() = preferenceKey
}
