/*
 * Runs the app's search flows under Robolectric against a stub server shared through the class
 * rule. The flows covered are a query typed into the main activity's toolbar search, a saved
 * recent query picked from the suggestion list, the search activity started directly, and the
 * search opened and closed repeatedly. assertResults builds the search activity from the intent
 * that was started. It then polls the feed until its grid posts match what the stub's data folder
 * finds for the query. Tests that use the toolbar search install ManifestSearchManager through
 * @Config so the search view gets a SearchableInfo. The recent-query tests also poll the
 * suggestions content provider, because a saved query appears there only after some delay.
 */
package com.velvera.android.home.search

import stubserver.launchApp
import org.junit.ClassRule
import stubserver.StubServerRule
import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.view.MotionEvent
import android.os.SystemClock
import android.provider.SearchRecentSuggestions
import android.content.SearchRecentSuggestionsProvider
import android.widget.TextView
import java.time.Duration
import android.widget.ListView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.velvera.android.R
import com.velvera.android.home.BuzzFeedMainActivity
import org.xmlpull.v1.XmlPullParser
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.home.BuzzFeedSearchActivity
import androidx.lifecycle.LifecycleRegistry
import stubserver.openMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.DataFolder
import stubserver.str
import java.io.File

/**
 * Search job: the results screen the toolbar's search opens (a query typed in the search field, or
 * BuzzFeedSearchActivity.start as a picked query starts it) lists the posts the server stand-in finds
 * for the query; a typed query is kept for the search's suggestions.
 */
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
    /**
     * The rule is a JvmStatic ClassRule, so JUnit wraps the whole class with it once rather than
     * each test.
     */
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /**
     * Robolectric's SearchManager answers no searchable; this one reads the manifest as the framework's
     * Searchables does: the default_searchable the app names, and that activity's android.app.searchable xml.
     */
    @Implements(SearchManager::class)
    class ManifestSearchManager {
        @Implementation
        protected fun getSearchableInfo(component: ComponentName): SearchableInfo? {
            val app = RuntimeEnvironment.getApplication()
            val pm = app.packageManager
            // If the application has no meta-data bundle, or no default_searchable key in it, the
            // method returns null and no searchable is reported.
            val name = pm.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
                ?.getString("android.app.default_searchable") ?: return null
            // The meta-data value is used as a class name inside the app's own package to find the
            // searchable activity.
            val activity = pm.getActivityInfo(ComponentName(app, name), PackageManager.GET_META_DATA)
            // loadXmlMetaData returns a parser over the activity's searchable xml resource, or
            // null when the activity declares none.
            val xml = activity.loadXmlMetaData(pm, "android.app.searchable") ?: return null
            // SearchableInfo's parsing method is not public API, so it is called reflectively with
            // the context, parser and component in its parameter order.
            return ReflectionHelpers.callStaticMethod(
                SearchableInfo::class.java, "getActivityMetaData",
                ClassParameter.from(Context::class.java, app),
                ClassParameter.from(XmlPullParser::class.java, xml),
                ClassParameter.from(ComponentName::class.java, ComponentName(app, name))
            )
        }
    }

    @Test
    @Config(shadows = [ManifestSearchManager::class])
    fun toolbarQueryOpensTheResults() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        // launchApp starts the launcher; Robolectric only records the main activity's intent,
        // which the test then builds into an activity by hand.
        launchApp()
        shadowOf(Looper.getMainLooper()).idle()
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the toolbar's search icon opens the search field; the query is typed there and sent from the keyboard
        main.findViewById<View>(R.id.menu_search).performClick()
        // The search field exists only once the search icon above has expanded the action view.
        main.findViewById<EditText>(R.id.search_src_text).run {
            setText("quiz")
            // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // The submission starts an ACTION_SEARCH intent, recorded on the main activity.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEARCH, started.action)
        assertResults(started)

        // the query searched is kept: the search's list of earlier queries shows it once the menu is built again
        val saved = Uri.parse("content://com.velvera.android.data.SearchSuggester/suggestions")
        val end = System.currentTimeMillis() + 10_000
        // Polls for exactly one saved row within ten seconds; a null cursor counts as not saved
        // yet.
        while (app.contentResolver.query(saved, null, null, null, null)?.use { it.count } != 1) {
            check(System.currentTimeMillis() < end) { "query not saved" }
            Thread.sleep(20)
        }
        // Rebuilding the menu creates the search view again, so its suggestion list reads the row
        // now in the provider.
        main.invalidateOptionsMenu()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<ListView>(R.id.listView)
        // A cursor adapter's getItem moves the cursor to that position and returns it, so the
        // row's columns can be read directly.
        val row = list.adapter.getItem(0) as Cursor
        assertEquals("quiz", row.getString(row.getColumnIndexOrThrow("query")))

        // picking it searches it again
        list.performItemClick(list.adapter.getView(0, null, list), 0, list.adapter.getItemId(0))
        // The pick's start is recorded on the application rather than on the main activity.
        val again = shadowOf(app).nextStartedActivity
        assertEquals(BuzzFeedSearchActivity::class.java.name, again.component!!.className)
        // create() is enough here, since the title is set from the intent's query while the
        // activity is being created.
        assertEquals("quiz", Robolectric.buildActivity(BuzzFeedSearchActivity::class.java, again).create().get().title)
    }

    @Test
    @Config(shadows = [ManifestSearchManager::class])
    fun aRecentSearchTappedInTheSearchListSearchesItAgain() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val saved = Uri.parse("content://com.velvera.android.data.SearchSuggester/suggestions")
        // Seeds the provider directly with its authority and queries-only mode, so a recent query
        // exists before the app launches.
        SearchRecentSuggestions(app, "com.velvera.android.data.SearchSuggester", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
            .saveRecentQuery("quiz", null)
        val end = System.currentTimeMillis() + 10_000
        while (app.contentResolver.query(saved, null, null, null, null)?.use { it.count } != 1) {
            check(System.currentTimeMillis() < end) { "query not saved" }
            Thread.sleep(20)
        }
        launchApp()
        shadowOf(Looper.getMainLooper()).idle()
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the search opened with an empty field lists the earlier searches
        main.findViewById<View>(R.id.menu_search).performClick()
        main.findViewById<EditText>(R.id.search_src_text).run {
            // Typing a character and then clearing it fires a text change ending in an empty
            // query; a field that was never changed would not.
            setText("q")
            setText("")
        }
        // The idle lets the suggestion filter run and lay out the list's rows.
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<ListView>(R.id.listView)
        // getChildAt(0) is the first laid-out row; its bounds are in the list's coordinates, which
        // is what dispatchTouchEvent on the list expects.
        val row = list.getChildAt(0)
        assertEquals("quiz", row.findViewById<TextView>(android.R.id.text1).text.toString())

        // a finger's tap on the row picks it
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down at the same point, well under the long-press timeout,
        // so the list reads the pair as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        // idleFor a second also runs the click the list posts after the touch ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val again = shadowOf(app).nextStartedActivity
        // Safe calls make a missing start fail this assertion instead of throwing a
        // NullPointerException.
        assertEquals(BuzzFeedSearchActivity::class.java.name, again?.component?.className)
        assertEquals("quiz", Robolectric.buildActivity(BuzzFeedSearchActivity::class.java, again).create().get().title)
    }

    @Test
    @Config(shadows = [ManifestSearchManager::class])
    fun aSearchClosedAgainAndAgainLeavesOneSearchOnTheScreen() {
        val main = openMain()
        val host = main.homeHostFragment
        // each search closed builds the menu, and its search, again
        fun openAndCloseTheSearch() {
            main.findViewById<View>(R.id.menu_search).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            host.toolbar.collapseActionView()
            shadowOf(Looper.getMainLooper()).idle()
        }
        openAndCloseTheSearch()
        // The baseline is taken after the first cycle, so observers added once at first setup are
        // excluded; each later cycle must add none.
        val observers = (host.lifecycle as LifecycleRegistry).observerCount
        repeat(3) { openAndCloseTheSearch() }
        assertEquals(observers, (host.lifecycle as LifecycleRegistry).observerCount)
    }

    @Test
    fun searchShowsTheMatchingPosts() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application context
        // rather than from an activity.
        BuzzFeedSearchActivity.start(app, "quiz", "quiz", null, android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        assertResults(shadowOf(app).nextStartedActivity)
    }

    private fun assertResults(started: Intent) {
        val search = Robolectric.buildActivity(BuzzFeedSearchActivity::class.java, started).setup().get()
        // The search activity must have its feed fragment after setup; the !! turns its absence
        // into an immediate failure.
        val feed = search.feedFragment!!
        val end = System.currentTimeMillis() + 20_000
        fun ids() = feed.viewModel.getItemsLiveData().value.orEmpty().filterIsInstance<GridCellModel>().map { it.id }
        // the posts the stand-in's data folder holds for the query
        val matching = DataFolder(File("stubs/data")).search("quiz").map { it.str("id") }.toSet()
        // Waits until the feed holds as many grid posts as the data folder matches, within twenty
        // seconds, idling the main looper so posted results land.
        while (ids().size < matching.size) {
            check(System.currentTimeMillis() < end) { "results: ${ids()} ${feed.viewModel.getLoadStateLiveData().value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The comparison uses sets, so the order of results is not checked; only which posts
        // appear.
        assertEquals(matching, ids().toSet())
    }
}
