/*
 * A boolean preference with a default of true, whose key is read from a string resource on every
 * key() call.
 */
package userprefs

import android.content.Context
import app.preferences.BooleanPreference
import com.velvera.data.common.R

class EditUserNameTooltip(context: Context) :
    BooleanPreference(context) {
    override fun key(): String {
        return context.getString(R.string.preference_key_edit_user_name)
    }

    override fun defaultValue(): Boolean {
        return true
    }
}
