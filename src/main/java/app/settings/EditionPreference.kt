package app.settings

import android.content.Context
import app.preferences.StringPreference
import com.velvera.commonutils.R

/**
 * Preference used to store the edition currently selected by the user.
 */
class EditionPreference(context: Context) : StringPreference(context) {

    override fun key() = context.getString(R.string.preference_key_edition_select)

    /**
     * The stored value is an empty string until an edition is saved.
     */
    override fun defaultValue() = ""
}
