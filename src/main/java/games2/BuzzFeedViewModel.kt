package games2

import androidx.lifecycle.ViewModel
import app.data.room.PyramidGameResult
import com.velvera.android.BuzzFeedApplication
import userprefs.DailyGameStats

/**
 * This exposes the application so saves can reach an application context for the database.
 */
class BuzzFeedViewModel(public val application: BuzzFeedApplication) : ViewModel() {
    /** Records a finished daily game: the session row, the streak and the best time. */
    suspend fun savePuzzleCompleteStats(preferences: DailyGameStats, session: PyramidGameResult) =
        savePuzzleCompleteCoroutine(preferences, session, this)
}
