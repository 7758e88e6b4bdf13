/*
 * A boolean preference with a default of true, whose key is read from a string resource on every
 * key() call.
 */
package userprefs

import android.content.Context
import app.preferences.BooleanPreference
import com.velvera.data.common.R

class ShowMoreShoppingTooltip(context: Context) :
    BooleanPreference(context) {
    override fun key(): String {
        return context.getString(R.string.preference_key_show_more_shopping)
    }

    override fun defaultValue(): Boolean {
        return true
    }
}
