/*
 * Holds the shared Gson instance, built on first use, and the private preferences file, named by a
 * string resource, that TimeSpentTracker reads and writes.
 */
package app.timespent

import android.app.Application
import android.content.SharedPreferences
import com.velvera.common_analytics.R
import com.google.gson.Gson

class TimeSpentStore(application: Application) {

    val gson: Gson by lazy { Gson() }

    val preferences: SharedPreferences =
        application.getSharedPreferences(
            application.getString(R.string.pref_key_time_spent),
            Application.MODE_PRIVATE
        )
}
