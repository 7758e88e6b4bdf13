package com.google.android.gms.internal.ads

import android.content.Context
import android.content.SharedPreferences
import app.storage.StorageKey

/** The messaging SDK's preference store ("com.cordialsdk.api", the file its contact loader reads too); [b] is its SharedPreferences, keyed by [StorageKey] names. */
class gz(context: Context) {
    @JvmField
    val b: Any = context.getSharedPreferences("com.cordialsdk.api", Context.MODE_PRIVATE)

    /** The stored string, "" when none. */
    fun b(key: StorageKey): String = (b as SharedPreferences).getString(key.name, "") ?: ""

    /** Stores [value] under [key]: a Boolean as a boolean, a Long as a long (read with getBoolean/getLong), anything else as its string. */
    fun c(key: StorageKey, value: Any?) {
        (b as SharedPreferences).edit().apply {
            when (value) {
                is Boolean -> putBoolean(key.name, value)
                is Long -> putLong(key.name, value)
                else -> putString(key.name, value?.toString())
            }
        }.apply()
    }

    /** Removes the value stored under [key]. */
    fun d(key: StorageKey) {
        (b as SharedPreferences).edit().remove(key.name).apply()
    }
}
