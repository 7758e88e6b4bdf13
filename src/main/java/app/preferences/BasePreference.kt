/*
 * Base for a setting kept under one key in the context's default SharedPreferences, with a
 * fallback value supplied by subclasses.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

abstract class BasePreference<T>(val context: Context) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    abstract fun key(): String
    abstract fun defaultValue(): T
}
