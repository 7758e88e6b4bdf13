package com.velvera.android.home.games

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.room.PyramidGameResult
import com.velvera.android.BuzzFeedApplication
import com.velvera.data.common.database.GameDatabase
import games2.BuzzFeedViewModel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import userprefs.DailyGameStats

/**
 * The daily game's page talks to the app through DailyGameWebView (Robolectric runs no
 * JavaScript, so the test answers as the page would): its postMessage events reach the message
 * listener, and the saved game it reports from localStorage is stored as a finished game (session
 * row, play date, best time) the way the game screen stores it.
 */
@RunWith(RobolectricTestRunner::class)
class DailyGameBridgeTest {
    @Test
    fun pageEventsAndTheFinishedGameReachTheApp() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val view = DailyGameWebView(app)
        val messages = mutableListOf<String?>()
        view.gameMessageListener = { type, _ -> messages.add(type) }
        val viewModel = BuzzFeedViewModel(app)
        view.gameStateListener = { result -> runBlocking { viewModel.savePuzzleCompleteStats(DailyGameStats(app), result) } }

        val bridge = shadowOf(view).getJavascriptInterface("AndroidInterface")
        bridge.javaClass.getMethod("handleMessage", String::class.java).invoke(bridge, """{"messageType":"lil-snack-game-start"}""")
        assertEquals(listOf("lil-snack-game-start"), messages)

        // What evaluateJavascript hands back for localStorage.getItem("pyramidScheme"): a JSON string literal.
        val saved = JSONObject(mapOf("puzzleId" to 7, "success" to true, "bestTime" to 42.5, "moves" to 12,
            "wordsGuessed" to 5, "hintsShown" to 1, "expert" to false, "subscribe" to true)).toString()
        val fromPage = JSONObject.quote(saved)
        DailyGameWebView::class.java.getDeclaredMethod("handleGameResult", String::class.java)
            .apply { isAccessible = true }.invoke(view, fromPage)

        val prefs = app.getSharedPreferences("daily_game_stats", Context.MODE_PRIVATE)
        // (The streak is left out: Robolectric's DateUtils.isToday counts the stored 0 as today.)
        assertTrue(prefs.getLong("last_played_date", 0) > 0)
        assertEquals(42.5, java.lang.Double.longBitsToDouble(prefs.getLong("best_time", 0)), 0.0)
        GameDatabase.instance!!.openHelper.readableDatabase.query("SELECT time FROM game_sessions WHERE puzzleId = 7").use {
            it.moveToFirst()
            assertEquals(42.5, it.getDouble(0), 0.0)
        }
    }
}
