package appearance

import android.content.Context
import app.preferences.StringPreference

/** The stored night mode (an AppCompatDelegate.MODE_NIGHT_* value as a string); empty until chosen. */
class DarkModeSetting(context: Context) : StringPreference(context) {
    override fun key() = "dark_mode"

    override fun defaultValue() = ""
}
