package app.analytics4

import stubserver.awaitMain
import stubserver.postIntent
import stubserver.launchApp
import stubserver.keptEvents
import analytics.RunningJobScheduler
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.host.TabHostFragment
import app.tabs.CarouselItem
import app.tabs.ListKind
import com.velvera.android.home.feed.FeedFragment
import app.viewbinding.TabbedPagerBinding
import com.velvera.android.settings.SettingsActivity
import org.json.JSONArray
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.idle
import stubserver.startMain

/** The page views and clicks of the main screen's feed and of an article page reach the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class ScreenEventsFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /** type/context page type/context page id of each event the server kept, once the event service sent its batches. */
    private fun keptEvents(): List<String> {
        val kept = keptEvents(server.baseUrl)
        return (0 until kept.length()).map { kept.getJSONObject(it).let { e -> e.optString("type") + "/" + e.optString("context_page_type") + "/" + e.optString("context_page_id") } }
    }

    /** The feed's page view; a card sends its link only when tapped; the article's page view. */
    @Test fun feedAndArticleEventsReachTheServer() {
        val earlier = keptEvents().size  // the server is shared by the class's tests
        val main = startMain()
        // The reader swipes to the latest posts, whose first card is the splash card.
        val home = main.supportFragmentManager.fragments.filterIsInstance<TabHostFragment>().single()
        val position = home.adapter.items.indexOf(ListKind.LATEST)
        (home.binding as TabbedPagerBinding).viewPager.setCurrentItem(position, false)
        val latest = home.adapter.getItem(position) as FeedFragment
        fun splash() = latest.binding.recyclerView.findViewHolderForAdapterPosition(0)?.itemView
        awaitMain({ keptEvents().toString() }) { splash() != null && keptEvents().any { it.startsWith("app_pageview/feed/") } }
        idle(1000)
        assertTrue(keptEvents().toString(), keptEvents().drop(earlier).none { it.startsWith("app_internal_link/") })

        splash()!!.performClick()
        awaitMain({ keptEvents().toString() }) { "app_internal_link/feed/latest" in keptEvents() }

        Robolectric.buildActivity(DetailPageActivity::class.java, postIntent("1001")).setup()
        awaitMain({ keptEvents().toString() }) { "app_pageview/buzz/1001" in keptEvents() }
    }

    /** The posts the home feed shows are sent as impressions when the feed is left. */
    @Test fun homeFeedImpressionsReachTheServer() {
        launchApp()
        idle(2000)
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle(2000)
        // The reader swipes from the recently viewed page to the latest posts.
        val home = main.get().supportFragmentManager.fragments.filterIsInstance<TabHostFragment>().single()
        // (Robolectric draws no frames, which a smooth scroll of the pager would need to reach the page.)
        (home.binding as TabbedPagerBinding).viewPager.setCurrentItem(home.adapter.items.indexOf(ListKind.LATEST), false)
        idle(5000)
        main.pause().stop()
        idle(1000)
        val kept = keptEvents()
        assertTrue(kept.toString(), kept.any { it.startsWith("app_impression/feed/") })
    }

    /** The main screen: a tap on the bottom bar's Quizzes tab shows the quiz host and sends the tab's nav event. */
    @Test fun quizTabTapSendsTheNavEvent() {
        val main = startMain()
        main.findViewById<View>(CarouselItem.QUIZ.ordinal).performClick()
        assertTrue(main.quizHostFragment.requireView().isShown)
        fun nav() = keptEvents(server.baseUrl).let { kept -> (0 until kept.length()).map { kept.getJSONObject(it) } }
            .filter { it.optString("unit_type") == "nav" && it.optString("unit_name") == "main" }
            .map { it.optString("item_name") + "/" + it.optInt("position_in_unit") + "/" + it.optString("target_content_id") }
        awaitMain({ nav().toString() }) { "quiz/2/quizzes" in nav() }
    }

    /** The settings screen's page view reaches the server. */
    @Test fun settingsPageViewReachesTheServer() {
        Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup()
        awaitMain({ keptEvents().toString() }) { "app_pageview/user/settings" in keptEvents() }
    }
}
