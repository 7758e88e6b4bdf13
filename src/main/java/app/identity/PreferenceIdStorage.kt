/*
 * Stores one string id in a private SharedPreferences file whose name ends in storageId, and
 * always reports itself valid; getText reads the file on every call.
 */
package app.identity

import android.content.Context
import android.content.SharedPreferences

class PreferenceIdStorage(context: Context, storageId: String) : EditableText {
    val prefs: SharedPreferences
    override fun isValid(): Boolean = true

    val storedId: String?

    init {
        this.prefs = context.getSharedPreferences("com.velvera.doorbell.$storageId", Context.MODE_PRIVATE)
        // Value as stored at creation; getText reads the current stored value.
        this.storedId = prefs.getString(VALUE_KEY, null)
    }

    override fun getText(): String? = this.prefs.getString(VALUE_KEY, null)

    override fun setText(text: String?) {
        // apply updates the in-memory values at once and writes to disk later; a null text removes
        // the key.
        this.prefs.edit().putString(VALUE_KEY, text).apply()
    }

    companion object {
        private const val VALUE_KEY = "id_key"
    }
}
