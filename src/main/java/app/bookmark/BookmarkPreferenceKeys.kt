/*
 * Supplies the bookmark set preference key from a string resource; asking for its default value
 * always throws NullPointerException.
 */
package app.bookmark

import android.content.Context
import app.preferences.StringSetPreference
import com.velvera.data.common.R

internal class BookmarkPreferenceKeys(context: Context) : StringSetPreference(context) {
    override fun key(): String = context.getString(R.string.preference_key_bookmark_set)
    override fun defaultValue() = throw NullPointerException()
}
