package com.velvera.android.detail.quiz

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.HttpAuthHandler
import androidx.core.app.JobIntentService
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import analytics.CommonAnalyticsModule
import analytics.RunningJobScheduler
import app.welbevel.ExperimentManager
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.cells.EnhancedWebViewHolder
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.common.analytics.calrolin.dustbuster.DustbusterEventIntentService
import detail.BuzzFeedDetailModule
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServerRule
import stubserver.settle
import java.net.URL

/**
 * A post's inline quiz on the native detail page is its web cell (the enhanced web views of
 * quizzes on): the cell loads the quiz unit from the server, and what the unit's page reports
 * through the app bridge (its answer events) reaches the server's event endpoint.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class InlineQuizCellTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    @Before fun enhancedQuizWebViewsOn() {
        // the analytics modules are statics, made by the first application of the run: this test's application makes
        // them again, as it does when it starts, so that its events go to this test's server
        CommonAnalyticsModule.instance = null
        BuzzFeedDetailModule.instance = null
        BuzzFeedApplication::class.java.getDeclaredMethod("initializeAnalytics").apply { isAccessible = true }.invoke(app)
        BuzzFeedDetailModule.initialize()
        RunningJobScheduler.forgetEnqueuers()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + "enable_enhanced_webviews-BF-15932", "on")
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + "enable_enhanced_webview_quizzes_BF-16334", "on").commit()
        ExperimentManager.getInstance().syncExperiments(app)
    }

    @After fun clearAssignments() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        ExperimentManager.getInstance().syncExperiments(app)
    }

    /** Post 1002 opened on its page, the list laid out: its quiz cell. */
    private fun openQuizCell(): EnhancedWebViewHolder {
        val post = DetailPageActivity.DetailPageBuilder().apply { setBuzzId("1002") }.createIntent(app)
        val page = Robolectric.buildActivity(DetailPageActivity::class.java, post).setup().get()
        settle { page.supportFragmentManager.fragments.any { it is VeltaDorFragment && it.view != null } }
        val list = page.supportFragmentManager.fragments.filterIsInstance<VeltaDorFragment>().single().recyclerView
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<EnhancedWebViewHolder>().single()
    }

    @Test
    fun quizOfAPostShowsInItsCellAndItsAnswerEventReachesTheServer() {
        val cell = openQuizCell()
        assertEquals(server.baseUrl + "bfp/quiz/1002/1002-q?theme=light", shadowOf(cell.webView).lastLoadedUrl)

        // the unit's page, answered, posts its event to the app bridge (BZFD_APP_WEBVIEW), as its script does
        cell.webView.postMessage("""{"action":"cet","version":1,"params":{"data":[{"type":"quiz_answer",
            "subunit_name":"1002-q","item_name":"a2","context_page_id":"1002"}]}}""")
        shadowOf(Looper.getMainLooper()).idle()
        JobIntentService.enqueueWork(app as Application, DustbusterEventIntentService::class.java, 1000,
            Intent(app, DustbusterEventIntentService::class.java).setAction("process_batches"))
        val answers = JSONArray(URL(server.baseUrl + "events").readText()).let { kept ->
            (0 until kept.length()).map { kept.getJSONObject(it) }.filter { it.optString("type") == "quiz_answer" }
        }
        assertEquals(1, answers.size)
        assertEquals("a2", answers[0].getString("item_name"))
        assertEquals("1002", answers[0].getString("context_page_id"))
    }

    @Test
    fun theCellAnswersAnAuthChallengeOnlyFromTheAppsOwnHosts() {
        val cell = openQuizCell()

        // a page in the cell meets an HTTP auth challenge, as the web view reports it to its client
        fun answer(host: String): String? {
            var answer: String? = null
            val handler = object : HttpAuthHandler() {
                override fun proceed(username: String, password: String) { answer = "proceed" }
                override fun cancel() { answer = "cancel" }
            }
            shadowOf(cell.webView).webViewClient.onReceivedHttpAuthRequest(cell.webView, handler, host, "realm")
            return answer
        }
        assertEquals("proceed", answer("www.portal.example"))
        assertEquals("cancel", answer("tracker.elsewhere.example"))
    }
}
