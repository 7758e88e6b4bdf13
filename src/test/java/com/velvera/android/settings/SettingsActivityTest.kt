/*
 * Drives the settings activity and the debug settings activity under Robolectric against a stub
 * server shared by the class. Most tests open the settings screen with openSettings. They find
 * rows by key or title, including those nested in groups through all(), and click them. They then
 * check the started intents, visibility, stored preferences, push topics or the server state.
 * Waiting uses idle(), which is bounded looper draining with short sleeps, or settle from the stub
 * server package.
 */
package com.velvera.android.settings

import android.content.DialogInterface
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import android.webkit.WebView
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.faq.ExpandableCellViewHolder
import app.topics.TopicSubscriber
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.android.buzzfeed.sharedfeature.R.id as SharedIds
import com.velvera.android.analytics.NielsenOptOutActivity
import com.velvera.android.debugsettings.DebugSettingsActivity
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.fallback.FallbackDetailFragment
import com.velvera.android.faq.FAQActivity
import com.velvera.android.signin.SignInActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.TestApplication
import stubserver.assignExperiment
import stubserver.onWifi
import stubserver.postIntent
import stubserver.settle
import stubserver.texts

/** The settings screen started by its intent: account rows follow the session; notifications row; the limit-data, Covid and Quantcast rows, the Covid switch subscribing its topic; sign-out; delete account; sign-in; Nielsen and ad choices pages; FAQ; debug settings, its rating prompt row and force-fallback switch; with the login flag, the sign-in row opens the sign-in page. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * As a JUnit class rule, the stub server wraps the whole class run, and every test reaches it
     * through server.state.
     */
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
    private val auth get() = AppContainer.instance.authManager
    /**
     * Ten rounds of draining the main looper with 20 ms sleeps between them. This leaves time for
     * background work to post back, for about 200 ms in all.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * Builds the activity through setup(), drains, then takes the SettingsFragment from
     * fragment_container. The cast fails if another fragment is there.
     */
    private fun openSettings(): SettingsFragment {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
        idle()
        return screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
    }

    /**
     * Looks up a row by its key string resource. The !! makes a missing key fail at once.
     */
    private fun SettingsFragment.row(key: Int): Preference = findPreference(getString(key))!!
    /**
     * Flattens the screen depth-first: each preference comes before the children of a group, so
     * nested rows can be found by title.
     */
    private fun PreferenceGroup.all(): List<Preference> = (0 until preferenceCount).flatMap { getPreference(it).let { p -> listOf(p) + ((p as? PreferenceGroup)?.all() ?: emptyList()) } }

    /**
     * Presses the positive button of the most recent dialog, then drains so the confirmed action
     * runs.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test fun signOut() {
        runBlocking { auth.signInWithEmail("reader@example.com", "reader-pass") }
        val settings = openSettings()
        assertFalse(settings.row(R.string.preference_key_sign_in).isVisible)
        // Signed in with system notifications allowed, the notifications row shows the enabled
        // summary and opens the system's app notification settings.
        assertEquals(app.getString(R.string.pref_notifications_system_enabled), settings.row(R.string.preference_key_push_notifications).summary)
        settings.row(R.string.preference_key_push_notifications).performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings.requireActivity()).nextStartedActivity.action)
        settings.row(R.string.preference_key_sign_out).performClick()
        confirm()
        // replayCache.single() is the last token state the flow emitted. After sign-out it must
        // report logged out.
        assertFalse(auth.tokenStateView.replayCache.single().isLoggedIn())
        assertTrue(settings.row(R.string.preference_key_sign_in).isVisible)
        assertFalse(settings.row(R.string.preference_key_delete_user).isVisible)

        // signed out, the sign-in row opens the sign-in screen
        settings.row(R.string.preference_key_sign_in).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(settings.requireActivity()).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test fun withTheLoginFlagTheSignInRowOpensTheSignInPage() {
        // The experiment assignment, a Wi-Fi network with internet capability and an installed
        // browser are all set up before the screen opens.
        assignExperiment("enable-auth0-login-BR-3439", "on")
        onWifi(app)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is given both TRANSPORT_WIFI and NET_CAPABILITY_INTERNET, so the
        // connectivity manager reports a working connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // a browser on the device, to show the sign-in page
        val browser = ComponentName("com.android.chrome", "com.android.chrome.Main")
        // Registers an activity that handles VIEW for http with the default and browsable
        // categories, so a browser can be resolved to show the sign-in page.
        shadowOf(app.packageManager).apply { addActivityIfNotPresent(browser); addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http") }) }
        val settings = openSettings()
        assertTrue(settings.row(R.string.preference_key_sign_in).isVisible)
        settings.row(R.string.preference_key_sign_in).performClick()
        // The sign-in page is started asynchronously, so the test waits until a start is recorded
        // before taking it.
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val page = shadowOf(app).nextStartedActivity
        assertEquals("com.auth0.android.provider.AuthenticationActivity", page.component!!.className)
        // The authorization activity receives the authorize URI as an extra, and its path must be
        // /authorize.
        assertEquals("/authorize", page.getParcelableExtra<Uri>("com.auth0.android.EXTRA_AUTHORIZE_URI")!!.path)
    }

    @Test fun deleteAccount() {
        runBlocking { auth.signInWithEmail("writer@example.com", "writer-pass") }
        val settings = openSettings()
        settings.row(R.string.preference_key_delete_user).performClick()
        confirm()
        // Polls up to 50 idle() rounds, roughly 10 s at most, until the server no longer holds the
        // account.
        var tries = 0
        while (server.state.users.any { it.email == "writer@example.com" } && tries++ < 50) idle()
        assertTrue(server.state.users.none { it.email == "writer@example.com" })
        assertFalse(auth.tokenStateView.replayCache.single().isLoggedIn())
        assertTrue(settings.row(R.string.preference_key_sign_in).isVisible)
    }

    @Test fun newRowsAreShownAndTheCovidSwitchSubscribesItsTopic() {
        // visible() attaches the window, so rows are laid out and isShown can be true.
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().visible().get()
        settle(500)
        val settings = screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
        // Maps the row found by title to its adapter position, scrolls there and waits. It then
        // asserts that the bound item view is shown and displays the title, and returns that view
        // for clicks.
        fun shownRow(title: Int): View {
            val position = (settings.listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(settings.preferenceScreen.all().single { it.title == app.getString(title) })
            settings.listView.scrollToPosition(position)
            settle(200)
            val row = settings.listView.findViewHolderForAdapterPosition(position)!!.itemView
            assertTrue(row.isShown)
            assertTrue(texts(row).contains(app.getString(title)))
            return row
        }
        shownRow(R.string.pref_limit_mobile_data_title)
        shownRow(R.string.pref_quantcast_title)
        shownRow(R.string.pref_quantcast_privacy_policy)

        // The topic is compared in its sanitized form, as TopicSubscriber stores it.
        val topic = TopicSubscriber.sanitizeTopic("Covid_19_US")
        assertFalse(topic in TopicSubscriber(app).getSubscribedTopics())
        // Each click toggles the switch row: the first subscribes the topic and checks the switch,
        // and the second reverses both.
        shownRow(R.string.feed_title_coronavirus).performClick()
        assertTrue(topic in TopicSubscriber(app).getSubscribedTopics())
        assertTrue(shownRow(R.string.feed_title_coronavirus).findViewById<SwitchCompat>(R.id.switchWidget).isChecked)
        shownRow(R.string.feed_title_coronavirus).performClick()
        assertFalse(topic in TopicSubscriber(app).getSubscribedTopics())
        assertFalse(shownRow(R.string.feed_title_coronavirus).findViewById<SwitchCompat>(R.id.switchWidget).isChecked)
    }

    @Test fun aCovidSwitchLeftOnSubscribesItsTopicAgain() {
        // the switch was turned on, but no subscription of the topic is recorded
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.preference_key_covid_topic), true).commit()
        val topic = TopicSubscriber.sanitizeTopic("Covid_19_US")
        assertFalse(topic in TopicSubscriber(app).getSubscribedTopics())
        openSettings()
        assertTrue(topic in TopicSubscriber(app).getSubscribedTopics())
    }

    /** The debug settings screen, opened from the settings screen's debug menu item. */
    private fun openDebugSettings(): DebugSettingsActivity.DebugSettingsFragment {
        // performIdentifierAction returns true only if the debug menu item was handled. The intent
        // it starts is then used to build the debug settings activity.
        val settings = openSettings().requireActivity()
        assertTrue(settings.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_debug_settings, 0))
        val intent = shadowOf(settings).nextStartedActivity
        val screen = Robolectric.buildActivity(DebugSettingsActivity::class.java, intent).setup().visible().get()
        idle()
        return screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as DebugSettingsActivity.DebugSettingsFragment
    }

    @Test fun debugSettingsShowTheDebugPreferences() {
        val debug = openDebugSettings()
        assertNotNull(debug.preferenceScreen.findPreference<Preference>(app.getString(R.string.preference_key_server)))
    }

    /**
     * A stored server value, "dev", that the list no longer offers must not stop the debug screen
     * from opening with its server preference.
     */
    @Test fun debugSettingsOpenWithAStoredServerNoLongerListed() {
        // a server chosen in an older version, since taken off the list
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.preference_key_server), "dev").commit()
        val debug = openDebugSettings()
        assertNotNull(debug.preferenceScreen.findPreference<Preference>(app.getString(R.string.preference_key_server)))
    }

    @Test fun ratingPromptRowOpensThePromptAndEachChoiceItsConfirmation() {
        val debug = openDebugSettings()
        val fragments = debug.requireActivity().supportFragmentManager
        // Clicks the row again on every call, so each choice starts from a fresh prompt dialog.
        fun prompt(): View {
            debug.preferenceScreen.all().single { it.title == "Trigger Rating Prompt" }.performClick()
            idle()
            return (fragments.findFragmentByTag("RatingPromptDialog") as DialogFragment).requireView()
        }
        // Drains first, then checks that the prompt was removed before reading the confirmation
        // dialog registered under tag.
        fun confirmation(tag: String): View {
            idle()
            assertNull(fragments.findFragmentByTag("RatingPromptDialog"))
            return (fragments.findFragmentByTag(tag) as DialogFragment).requireView()
        }

        // love: the rating confirmation, whose button opens the app's store page
        prompt().findViewById<View>(R.id.loveContainer).performClick()
        val rate = confirmation("RATE_TAG")
        assertTrue(rate.findViewById<TextView>(SharedIds.header).isShown)
        assertEquals(app.getString(R.string.rating_prompt_positive_title), rate.findViewById<TextView>(SharedIds.header).text.toString())
        rate.findViewById<View>(SharedIds.confirm).performClick()
        idle()
        // The rating confirmation's button starts a market-scheme intent on the application.
        assertEquals("market", shadowOf(app).nextStartedActivity.data!!.scheme)

        // meh: the feedback confirmation
        prompt().findViewById<View>(R.id.mehContainer).performClick()
        val feedback = confirmation("FEEDBACK_TAG")
        assertEquals(app.getString(R.string.rating_prompt_negative_title), feedback.findViewById<TextView>(SharedIds.header).text.toString())
    }

    /**
     * Turns the force-fallback switch on, restarts the app so the setting is read at start, and
     * opens article 1001. The article must show in the fallback web view.
     */
    @Test fun debugForceFallbackOpensArticlesAsTheirWebPageOnceTheAppStartsAgain() {
        val forceFallback = openDebugSettings().findPreference<SwitchPreferenceCompat>(app.getString(R.string.preference_key_force_fallback))!!
        forceFallback.performClick()
        assertTrue(forceFallback.isChecked)

        (app as TestApplication).startAgain()
        // startAgain comes before the page is built, because the forced fallback takes effect only
        // once the app starts again.
        val page = Robolectric.buildActivity(DetailPageActivity::class.java, postIntent("1001")).setup().get()
        settle { page.supportFragmentManager.fragments.any { it is FallbackDetailFragment && it.view != null } }
        val web = page.supportFragmentManager.fragments.filterIsInstance<FallbackDetailFragment>().single().fallbackWebView
        settle { shadowOf(web).lastLoadedUrl != null }
        // The web view must load the article's web page, checked only by its URL prefix.
        assertTrue(shadowOf(web).lastLoadedUrl!!.startsWith("https://mediasite.example/jane/tiny-houses"))
    }

    @Test fun nielsenRowOpensTheOptOutPage() {
        val settings = openSettings()
        // Rows are matched by title across all levels. single fails if no row or several rows
        // carry that title.
        settings.preferenceScreen.all().single { it.title == app.getString(R.string.pref_nielsen_title) }.performClick()
        val intent = shadowOf(settings.requireActivity()).nextStartedActivity
        assertEquals(NielsenOptOutActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.dataString!!.startsWith("https://"))
        val page = Robolectric.buildActivity(NielsenOptOutActivity::class.java, intent).setup().get()
        // The opt-out page loads exactly the https URL given as the intent's data into its web
        // view.
        assertEquals(intent.dataString, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // the ad choices row opens the consent preferences page of the device's country
        settings.preferenceScreen.all().single { it.title == app.getString(R.string.pref_ad_choices) }.performClick()
        // The ad choices page carries the device's country as a query parameter, "US" under this
        // test run.
        assertEquals("US", shadowOf(app).nextStartedActivity.data!!.getQueryParameter("country"))
    }

    @Test fun faqRowOpensTheServersQuestions() {
        val settings = openSettings()
        // Groups are excluded so that only the clickable row, and not a category carrying the same
        // title, is matched.
        settings.preferenceScreen.all().single { it !is PreferenceGroup && it.title == app.getString(R.string.pref_faq) }.performClick()
        val intent = shadowOf(settings.requireActivity()).nextStartedActivity
        assertEquals(FAQActivity::class.java.name, intent.component!!.className)
        val faq = Robolectric.buildActivity(FAQActivity::class.java, intent).setup().visible().get()
        val list = faq.findViewById<RecyclerView>(R.id.recycler_view)
        var tries = 0
        // Polls up to 100 idle() rounds, roughly 20 s at most, until the FAQ adapter has items
        // from the server.
        while ((list.adapter?.itemCount ?: 0) == 0 && tries++ < 100) idle()
        assertEquals(3, list.adapter!!.itemCount)
        // The list is measured and laid out by hand at 1080×1920, so a view holder exists for
        // position 0.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0) as ExpandableCellViewHolder
        assertEquals("How do I save a post?", first.title.text.toString())
        // Each answer starts hidden. Tapping the cell's layout expands it and shows the subtitle.
        assertEquals(View.GONE, first.subtitle.visibility)
        first.layout.performClick()
        idle()
        assertEquals(View.VISIBLE, first.subtitle.visibility)
        assertTrue(first.subtitle.text.startsWith("Tap the bookmark icon"))
    }
}
