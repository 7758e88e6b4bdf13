/*
 * Supplies the key, read from a string resource, and the default value for a string-valued
 * preference.
 */
package app.detail

import android.content.Context
import app.preferences.StringPreference
import com.velvera.android.detail.page.R

class RecentlyViewedPreference(context: Context) : StringPreference(context) {

    override fun key(): String =
        context.getString(R.string.preference_key_recently_viewed)

    override fun defaultValue(): String = ""
}
