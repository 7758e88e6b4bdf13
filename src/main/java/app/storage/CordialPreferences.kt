package app.storage

import android.content.Context
import android.content.SharedPreferences

/** The messaging SDK's preference store ("com.cordialsdk.api", the file its contact loader reads too); [sharedPreferences] is its SharedPreferences, keyed by [StorageKey] names. */
class CordialPreferences(context: Context) {
    @JvmField
    val sharedPreferences: Any = context.getSharedPreferences("com.cordialsdk.api", Context.MODE_PRIVATE)

    /** The stored string, "" when none. */
    fun get(key: StorageKey): String = (sharedPreferences as SharedPreferences).getString(key.name, "") ?: ""

    /** Stores [value] under [key]: a Boolean as a boolean, a Long as a long (read with getBoolean/getLong), anything else as its string. */
    fun put(key: StorageKey, value: Any?) {
        (sharedPreferences as SharedPreferences).edit().apply {
            when (value) {
                is Boolean -> putBoolean(key.name, value)
                is Long -> putLong(key.name, value)
                else -> putString(key.name, value?.toString())
            }
        }.apply()
    }

    /** Removes the value stored under [key]. */
    fun remove(key: StorageKey) {
        (sharedPreferences as SharedPreferences).edit().remove(key.name).apply()
    }
}
