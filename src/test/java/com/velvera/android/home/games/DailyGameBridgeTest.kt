/*
 * Tests the bridge between the daily game's web page and the app. The WebView shadow keeps
 * registered JavaScript interfaces, so the test fetches "AndroidInterface" and calls handleMessage
 * reflectively with the JSON the page would post. The private handleGameResult is invoked
 * reflectively with the quoted string evaluateJavascript returns. Results are checked in the
 * "daily_game_stats" preferences and the game_sessions table, and events through keptEvents on the
 * server. The RunningJobScheduler shadow is installed for every test in the class.
 */
package com.velvera.android.home.games

import analytics.RunningJobScheduler
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.data.room.PyramidGameResult
import com.velvera.android.BuzzFeedApplication
import com.velvera.data.common.database.GameDatabase
import games2.BuzzFeedViewModel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServerRule
import stubserver.awaitMain
import stubserver.keptEvents
import userprefs.DailyGameStats

/**
 * The daily game's page talks to the app through DailyGameWebView (Robolectric runs no
 * JavaScript, so the test answers as the page would): its postMessage events reach the message
 * listener, and the saved game it reports from localStorage is stored as a finished game (session
 * row, play date, best time) the way the game screen stores it. On the game screen, the page's
 * events reach the server stand-in as the events they describe.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class DailyGameBridgeTest {
    companion object {
        /**
         * One server is shared by every test in the class.
         */
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun gameScreenSendsThePagesEvents() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        // extra_url and extra_game_name are the extras the game activity reads for its page and
        // game.
        val intent = Intent(app, DailyGameWebViewActivity::class.java)
            .putExtra("extra_url", "https://www.news.example/pyramid-scheme")
            .putExtra("extra_game_name", "pyramid")
        val game = Robolectric.buildActivity(DailyGameWebViewActivity::class.java, intent).setup().get()
        // The interface's type is not named in this test, so its handleMessage method is reached
        // by reflection on the returned object.
        val bridge = shadowOf(game.findViewById<DailyGameWebView>(com.velvera.android.R.id.daily_game_webview)).getJavascriptInterface("AndroidInterface")
        for (message in listOf("visit", "ready", "start", "end")) {
            // Four messages are sent in order: visit, ready, start and end. Each one should become
            // one of the expected events below.
            bridge.javaClass.getMethod("handleMessage", String::class.java).invoke(bridge, """{"messageType":"lil-snack-game-$message"}""")
        }

        // type/page/item/action value of each event the server kept
        fun kept() = keptEvents(server.baseUrl).let { all ->
            (0 until all.length()).map { all.getJSONObject(it) }
                .map { listOf("type", "context_page_id", "item_name", "action_value").joinToString("/") { key -> it.optString(key) } }
        }
        // Each entry reads type/page/item/action value, with empty segments for fields an event
        // doesn't carry; the pageview, for example, has neither an item nor an action. containsAll
        // allows other kept events to be present too.
        val expected = listOf(
            "app_pageview/lil_snack_pyramid//",
            "app_impression/lil_snack_pyramid/start_game/",
            "app_content_action/lil_snack_pyramid/start_game/start_game",
            "app_content_action/lil_snack_pyramid/game_results/game_results",
        )
        // Events reach the server asynchronously, so the check polls rather than reading once.
        awaitMain({ kept().toString() }) { kept().containsAll(expected) }
    }

    @Test
    fun pageEventsAndTheFinishedGameReachTheApp() {
        // Sends Robolectric's log output to standard out for this test.
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val view = DailyGameWebView(app)
        val messages = mutableListOf<String?>()
        // The listener records only the message type, so the list can be compared directly.
        view.gameMessageListener = { type, _ -> messages.add(type) }
        val viewModel = BuzzFeedViewModel(app)
        // runBlocking waits for the suspending save, so the preferences and database checks below
        // see its results.
        view.gameStateListener = { result -> runBlocking { viewModel.savePuzzleCompleteStats(DailyGameStats(app), result) } }

        val bridge = shadowOf(view).getJavascriptInterface("AndroidInterface")
        bridge.javaClass.getMethod("handleMessage", String::class.java).invoke(bridge, """{"messageType":"lil-snack-game-start"}""")
        assertEquals(listOf("lil-snack-game-start"), messages)

        // What evaluateJavascript hands back for localStorage.getItem("pyramidScheme"): a JSON string literal.
        val saved = JSONObject(mapOf("puzzleId" to 7, "success" to true, "bestTime" to 42.5, "moves" to 12,
            "wordsGuessed" to 5, "hintsShown" to 1, "expert" to false, "subscribe" to true)).toString()
        // JSONObject.quote wraps the JSON in an escaped string literal. handleGameResult therefore
        // receives the double-encoded form the page's localStorage read hands back.
        val fromPage = JSONObject.quote(saved)
        DailyGameWebView::class.java.getDeclaredMethod("handleGameResult", String::class.java)
            .apply { isAccessible = true }.invoke(view, fromPage)

        val prefs = app.getSharedPreferences("daily_game_stats", Context.MODE_PRIVATE)
        // (The streak is left out: Robolectric's DateUtils.isToday counts the stored 0 as today.)
        assertTrue(prefs.getLong("last_played_date", 0) > 0)
        // best_time is stored as the Double's raw bits in a Long, so longBitsToDouble recovers
        // 42.5.
        assertEquals(42.5, java.lang.Double.longBitsToDouble(prefs.getLong("best_time", 0)), 0.0)
        // The session row for puzzle 7 must carry the reported time of 42.5.
        GameDatabase.instance!!.openHelper.readableDatabase.query("SELECT time FROM game_sessions WHERE puzzleId = 7").use {
            it.moveToFirst()
            assertEquals(42.5, it.getDouble(0), 0.0)
        }
    }

    @Test
    fun aLostGameOnTheGameScreenResetsTheStoredStreak() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val prefs = app.getSharedPreferences("daily_game_stats", Context.MODE_PRIVATE)
        // A streak of 4, last played 86,400,000 ms (24 hours) earlier, so only the lost game
        // should bring it down. commit writes it synchronously before the activity starts.
        prefs.edit().putInt("streak", 4).putLong("last_played_date", System.currentTimeMillis() - 86_400_000L).commit()
        val intent = Intent(app, DailyGameWebViewActivity::class.java)
            .putExtra("extra_url", "https://www.news.example/pyramid-scheme")
            .putExtra("extra_game_name", "pyramid")
        val game = Robolectric.buildActivity(DailyGameWebViewActivity::class.java, intent).setup().get()
        val view = game.findViewById<DailyGameWebView>(com.velvera.android.R.id.daily_game_webview)

        // the page's saved game, lost
        val saved = JSONObject(mapOf("puzzleId" to 8, "success" to false, "bestTime" to 0.0, "moves" to 30,
            "wordsGuessed" to 2, "hintsShown" to 3, "expert" to false, "subscribe" to true)).toString()
        DailyGameWebView::class.java.getDeclaredMethod("handleGameResult", String::class.java)
            .apply { isAccessible = true }.invoke(view, JSONObject.quote(saved))
        // The reset is awaited because it happens asynchronously. The default of -1 tells a
        // missing key apart from a stored 0.
        awaitMain({ "streak ${prefs.getInt("streak", -1)}" }) { prefs.getInt("streak", -1) == 0 }
    }
}

