package com.google.android.gms.internal.measurement

/** Clock of the analytics events (the time an event is made, in epoch milliseconds); preference write of the consent SDK. */
object e0_2 {
    @JvmStatic
    fun d(): Long = System.currentTimeMillis()

    /** Keeps [value] under [key] (the consent SDK's GPP strings). */
    @JvmStatic
    fun a(preferences: android.content.SharedPreferences, key: String, value: String) =
        preferences.edit().putString(key, value).apply()
}
