package stubserver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed3.LaunchPing
import app.welbevel.ExperimentManager
import com.velvera.android.AppContainer
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.launcher.LauncherActivity
import com.velvera.common.analytics.calrolin.dustbuster.DustbusterEventIntentService
import com.velvera.common.ui.navigation.Route
import com.velvera.data.common.database.ViewedDatabase
import java.net.URL
import java.time.Duration
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import userprefs.ShowShoppingCellTooltip

/**
 * Runs the main looper a frame at a time (Compose composes and lays out on frames), giving the app's own threads
 * time between frames, until [done] holds or [ms] pass; then runs what is due. Gives whether [done] held.
 */
fun settle(ms: Long = 10_000, done: () -> Boolean = { false }): Boolean {
    val end = System.currentTimeMillis() + ms
    var held = done()
    while (!held && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(20)
        held = done()
    }
    shadowOf(Looper.getMainLooper()).idle()
    return held
}

/** Runs the main looper in 100 ms steps of its clock for [ms] of real time, giving the app's own threads time between steps. */
fun idle(ms: Long) {
    val deadline = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
}

/** Runs the main looper until [done] holds; fails with [what] after 20 seconds. */
fun awaitMain(what: () -> String, done: () -> Boolean) = check(settle(20_000, done), what)

/** The texts of every text view under [view], in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Every view of [type] in the tree of [view] ([view] included), in layout order. */
fun <T : View> viewsOf(view: View, type: Class<T>): List<T> = when {
    type.isInstance(view) -> listOf(type.cast(view)!!)
    view is ViewGroup -> (0 until view.childCount).flatMap { viewsOf(view.getChildAt(it), type) }
    else -> emptyList()
}

inline fun <reified T : View> viewsOf(view: View): List<T> = viewsOf(view, T::class.java)

/** The device is on Wi-Fi, as both the old network info and the network capabilities tell it. */
fun onWifi(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
}

/**
 * The events the server stand-in at [baseUrl] kept, once the app's event service has sent its batches (with
 * analytics.RunningJobScheduler as the job scheduler's shadow, the service runs at once).
 */
fun keptEvents(baseUrl: String): JSONArray {
    val app = RuntimeEnvironment.getApplication()
    JobIntentService.enqueueWork(app, DustbusterEventIntentService::class.java, 1000,
        Intent(app, DustbusterEventIntentService::class.java).setAction("process_batches"))
    return JSONArray(URL(baseUrl + "events").readText())
}

/** The main screen opened on [route] as the app's router opens it, once the looper ran what its start posted. */
fun openMain(route: Route? = null): BuzzFeedMainActivity {
    val intent = BuzzFeedMainActivity.Builder().apply { route?.let { setRoute(it) } }
        .createIntent(RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(BuzzFeedMainActivity::class.java, intent).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
}

/** Starts the app as the launcher does: LauncherActivity by ACTION_MAIN and CATEGORY_LAUNCHER. */
fun launchApp(): LauncherActivity {
    val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity::class.java.name)
    return Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
}

/** The main screen the launcher's start opens (with a stored session, the launcher refreshes its token before it routes). */
fun startMain(): BuzzFeedMainActivity {
    launchApp()
    val app = RuntimeEnvironment.getApplication()
    awaitMain({ "the launcher opened nothing" }) { shadowOf(app).peekNextStartedActivity() != null }
    val next = shadowOf(app).nextStartedActivity
    assertEquals(BuzzFeedMainActivity::class.java.name, next.component?.className)
    return Robolectric.buildActivity(BuzzFeedMainActivity::class.java, next).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
}

/** The intent a feed opens post [buzzId] with. */
fun postIntent(buzzId: String): Intent =
    DetailPageActivity.DetailPageBuilder().apply { setBuzzId(buzzId) }.createIntent(RuntimeEnvironment.getApplication())

/** The article page opened by [intent], once its native page (the fragment) has its view. */
fun openPost(intent: Intent): VeltaDorFragment {
    val activity = Robolectric.buildActivity(DetailPageActivity::class.java, intent).setup().get()
    settle { activity.supportFragmentManager.fragments.any { it is VeltaDorFragment && it.view != null } }
    return activity.supportFragmentManager.fragments.filterIsInstance<VeltaDorFragment>().single()
}

/** The app's feed repository on the server stand-in, with the featured, gift-guide and trending units off. */
fun feedRepository(viewed: ViewedDatabase): LaunchPing {
    val app = AppContainer.instance.application
    val clients = AppContainer.instance.apiClients
    return LaunchPing(
        context = app, api = clients.productApi, userApi = clients.userApi, searchApi = clients.profileApi,
        viewedDatabase = viewed, showShoppingCellTooltip = ShowShoppingCellTooltip(app),
        useFeaturedStories = false, enableFeaturedStoriesVerticalScroll = { false },
        enableIcymiFeaturedStories = { false }, enableGiftGuide = { false }, enableTrending = { false },
        icymiPreference = null, identifier = "",
    )
}

/** A vertical list, the whole content of a bare activity. */
fun bareList(): RecyclerView {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    return RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        .also { activity.setContentView(it) }
}

/** Experiment [name] assigned [variant], kept as the app keeps assignments, and the app's experiments synced. */
fun assignExperiment(name: String, variant: String) {
    val app = RuntimeEnvironment.getApplication()
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(ExperimentManager.VARIANT_KEY_PREFIX + name, variant).commit()
    ExperimentManager.getInstance().syncExperiments(app)
}
