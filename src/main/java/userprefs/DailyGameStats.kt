/*
 * Opens the private daily_game_stats preferences file once at construction and exposes it for
 * callers to read and write.
 */
package userprefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class DailyGameStats(context: Application) {
    val preferences: SharedPreferences

    init {
        preferences = context.getSharedPreferences(
            "daily_game_stats",
            Context.MODE_PRIVATE
        )
    }
}
