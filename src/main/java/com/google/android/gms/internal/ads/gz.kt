package com.google.android.gms.internal.ads

import android.content.Context
import android.content.SharedPreferences
import app.storage.StorageKey

/** The messaging SDK's preference store; [b] is its SharedPreferences, keyed by [StorageKey] names. */
class gz(context: Context) {
    @JvmField
    val b: Any = context.getSharedPreferences("cordial_sdk", Context.MODE_PRIVATE)

    /** The stored string, "" when none. */
    fun b(key: StorageKey): String = (b as SharedPreferences).getString(key.name, "") ?: ""
}
