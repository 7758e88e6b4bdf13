/*
 * A boolean preference with a default of false, whose key comes from a string resource that is
 * resolved once in init and then cached.
 */
package userprefs

import android.content.Context
import app.preferences.BooleanPreference
import com.velvera.data.common.R

class DismissedGamesTooltip(context: Context) :
    BooleanPreference(context) {
    val key: String

    override fun key(): String {
        return key
    }

    override fun defaultValue(): Boolean {
        return false
    }

    init {
        key = context.getString(R.string.pref_key_dismissed_games_tooltip)
    }
}
