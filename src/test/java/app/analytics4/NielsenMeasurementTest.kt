package app.analytics4

import analytics.RunningJobScheduler
import android.content.Intent
import app.request.f
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.component
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.launcher.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServerRule
import stubserver.awaitMain
import stubserver.idle

/** Nielsen: screen views and the app's foreground and background reach the Nielsen stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class NielsenMeasurementTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /** An article page's screen view, with the post's screen and its sponsored flag. */
    @Test fun articleScreenViewReachesNielsen() {
        val nielsen = AppContainer.get().component.outer.nielsenClient.sdk!!.metadata
        val before = nielsen.size
        // Post 1001 is flagged as an ad (sponsored) by the server.
        Robolectric.buildActivity(DetailPageActivity::class.java,
            DetailPageActivity.DetailPageBuilder().apply { setBuzzId("1001") }.createIntent(app)).setup()
        awaitMain({ "no screen view reached Nielsen: $nielsen" }) { nielsen.drop(before).any { it.optString("type") == "static" } }
        // One screen view for the page, also once the page has become visible.
        idle(500)
        val screen = nielsen.drop(before).single { it.optString("type") == "static" }
        assertEquals(listOf("/post/jane/tiny-houses", "sponsored"), listOf(screen.getString("section"), screen.getString("segA")))
    }

    /** The app started from the launcher comes to the foreground; leaving its last screen sends it to the background. */
    @Test fun foregroundAndBackgroundReachNielsen() {
        val before = f.states.size
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, LauncherActivity::class.java.name)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        assertEquals(listOf("foreground"), f.states.drop(before))
        launcher.pause().stop()
        assertEquals(listOf("foreground", "background"), f.states.drop(before))
    }
}
