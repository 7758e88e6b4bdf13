/*
 * Records a finished pyramid puzzle by updating streak and best-time preferences and inserting a
 * session row into a Room database shared through GameDatabase.instance. The streak and best time
 * are computed from the old preferences before anything is written. The database insert comes
 * before the preference writes, so a failed insert leaves the preferences unchanged.
 */
package games2

import android.text.format.DateUtils
import androidx.room.Room
import app.data.room.GameSessionEntity
import app.data.room.PyramidGameResult
import com.velvera.data.common.database.GameDatabase
import userprefs.DailyGameStats

suspend fun savePuzzleCompleteCoroutine(
    preferences: DailyGameStats,
    session: PyramidGameResult,
    viewModel: BuzzFeedViewModel
) {
    val timestamp = System.currentTimeMillis()

    // A missing date reads as 0, which is never today, so a first success counts.
    val today = DateUtils.isToday(preferences.preferences.getLong("last_played_date", 0L))
    var streak = preferences.preferences.getInt("streak", 0)

    // Example: after a win yesterday with streak 4, a win gives 5. A second win on the same day
    // keeps 5. A loss resets to 0.
    if (session.success && !today) {
        streak++
    } else if (!session.success) {
        streak = 0
    }

    // The best time is stored as the raw bits of a double. The default 0 decodes to 0.0, which is
    // treated as no best yet.
    val bestTime = java.lang.Double.longBitsToDouble(preferences.preferences.getLong("best_time", 0L))
    // A lower time is better, and only successful sessions can set a new best.
    val newBest = session.success && (bestTime == 0.0 || session.bestTime < bestTime)

    val endTime = System.currentTimeMillis()
    val gameSession = GameSessionEntity(
        session.puzzleId, endTime, session.bestTime,
        session.moves, session.wordsGuessed, session.hintsShown, session.expert, session.success)

    // Create the shared game database on first use
    val db = GameDatabase.instance ?: synchronized(GameDatabase) {
        // The second null check inside the lock stops two callers that both saw null from each
        // building a database.
        GameDatabase.instance ?: Room.databaseBuilder(
            viewModel.application.applicationContext,
            GameDatabase::class.java,
            "game_sessions.db"
        ).build().also { GameDatabase.instance = it }
    }
    db.gameDao().insert(gameSession)

    // The streak is written for every finished session, the last played date only for a successful one.
    preferences.preferences.edit().putInt("streak", streak).apply()
    if (session.success) {
        preferences.preferences.edit().putLong("last_played_date", timestamp).apply()
    }
    if (newBest) {
        // The time is encoded as raw bits so it can be read back the same way the best time was
        // decoded above.
        preferences.preferences.edit().putLong("best_time", java.lang.Double.doubleToLongBits(session.bestTime)).apply()
    }
}
