package stubserver

import analytics.CommonAnalyticsModule
import analytics.RunningJobScheduler
import android.app.Application.ActivityLifecycleCallbacks
import android.view.WindowManagerGlobal
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidUiDispatcher
import app.tabs.ListKind
import app.welbevel.ExperimentManager
import app.welnotec.WelnoTecState
import appstate.AppDependencies
import cartstate.ContactOrderState
import cordial2.CordialService
import com.velvera.android.BuzzFeedApplication
import com.velvera.common.analytics.cordial.CordialTracker
import com.velvera.data.common.database.GameDatabase
import commonui.CommonUIModule
import detail.BuzzFeedDetailModule
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.robolectric.TestLifecycleApplication
import storage.DatabaseHelper

/**
 * The application of every test (src/test/resources/robolectric.properties): the program's own, and after each test
 * the shared clean-up. Robolectric runs all tests in one JVM, each with a new Application but with the statics the
 * tests before it left; a test starts as a new process would only when the last one leaves nothing there.
 */
class TestApplication : BuzzFeedApplication(), TestLifecycleApplication {
    /** The activity callbacks registered on this Application: a new process starts with none of them. */
    private val lifecycleCallbacks = mutableListOf<ActivityLifecycleCallbacks>()

    override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        lifecycleCallbacks += callback
        super.registerActivityLifecycleCallbacks(callback)
    }

    /**
     * The app started again, as a new process would start it: the state this start left is forgotten (as after a
     * test), its activity callbacks dropped, and the Application's start runs again (a new graph, new modules).
     */
    fun startAgain() {
        forgetProcessState()
        lifecycleCallbacks.toList().forEach { unregisterActivityLifecycleCallbacks(it) }
        lifecycleCallbacks.clear()
        onCreate()
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        leaveComposeIdle()
        forgetProcessState()
    }

    /**
     * Compose's main dispatcher is one per JVM, and Robolectric empties the main looper and the choreographer between
     * tests: a frame it had asked for when a test ended is dropped, and it waits for that frame in every later test, so
     * nothing composes again. Ends the compositions of the windows still open and runs frames until none is pending.
     */
    private fun leaveComposeIdle() {
        WindowManagerGlobal.getInstance().windowViews.flatMap { viewsOf<AbstractComposeView>(it) }
            .forEach { it.disposeComposition() }
        var framed = false
        val probe = CoroutineScope(AndroidUiDispatcher.Main).launch { withFrameNanos { framed = true } }
        settle(5_000) { framed && Recomposer.runningRecomposers.value.none { it.hasPendingWork } }
        probe.cancel()
        check(framed) { "Compose's main dispatcher runs no frame: it waits for one dropped at the end of a test" }
    }

    /** The module singletons and caches that hold the last Application (its context, its server, its files). */
    private fun forgetProcessState() {
        CommonAnalyticsModule.instance = null
        CommonAnalyticsModule.eventApi = null
        BuzzFeedDetailModule.instance = null
        CommonUIModule.instance = null
        // The enqueuers keep the job scheduler of the Application they were made with.
        RunningJobScheduler.forgetEnqueuers()
        // The experiments read at the next start come from their definitions and that test's preferences (the cache
        // these preferences keep stays, as a new process finds it).
        ExperimentManager.getInstance().run {
            preferences = null
            resetCache(this@TestApplication)
            cachedTimestamp = 0
        }
        DatabaseHelper.instance?.close()
        DatabaseHelper.instance = null
        GameDatabase.instance?.close()
        GameDatabase.instance = null
        // The messaging SDK's tracker and configuration (its context, its open-app state) and its process-wide flags:
        // a fetch, sync or delete left running by the last test would hold this one's.
        CordialTracker.instance = null
        CordialService.instance = null
        AppDependencies.instance = null
        WelnoTecState.run {
            listOf(fetchInProgress, syncInProgress, contactPending, emptyCartFlag, inFlight, inProgress,
                isUnsetContactInProgress)
        }.forEach { it.set(false) }
        ContactOrderState.deleteLock.set(false)
        // The lists' arguments the search screen sets on its list kind.
        ListKind.entries.forEach { it.args = null }
        // AppCompat's active delegates (this test's activities, never destroyed) and the night mode a test picked: back
        // to unspecified, as at a start (its setter takes no "unspecified").
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }
            .setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }
}
