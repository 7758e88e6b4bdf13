package app.identity

import android.content.Context
import android.content.SharedPreferences

class PreferenceIdStorage(context: Context, storageId: String) : EditableText {
    val prefs: SharedPreferences
    override val isValid: Boolean
        get() = true

    val storedId: String?

    init {
        this.prefs = context.getSharedPreferences("com.velvera.doorbell.$storageId", Context.MODE_PRIVATE)
        // Read once here: setText writes through, but text keeps returning this value.
        this.storedId = prefs.getString(VALUE_KEY, null)
    }

    override val text: String?
        get() = this.storedId

    override fun setText(text: String?) {
        this.prefs.edit().putString(VALUE_KEY, text).apply()
    }

    companion object {
        private const val VALUE_KEY = "id_key"
    }
}
