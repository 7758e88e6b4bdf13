/*
 * Keeps a per-name show count in shared preferences under PREF_KEY followed by the name.
 * sharedPreferenceManager is lateinit and must be assigned before any count is read.
 */
package ui.balloon

import android.content.SharedPreferences

internal class ShowCountPrefs {

  fun incrementShowCount(name: String) {
    // A missing key reads as 0, so the first call stores 1.
    val showCount = sharedPreferenceManager.getInt(PREF_KEY + name, 0) + 1
    sharedPreferenceManager.edit().putInt(PREF_KEY + name, showCount).apply()
  }

  companion object {
    const val PREF_KEY = "SHOWED_UP"

    @Volatile
    private var instance: ShowCountPrefs? = null

    lateinit var sharedPreferenceManager: SharedPreferences
  }
}
