package app.analytics4

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.component
import com.velvera.android.detail.common.DetailPageActivity
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServerRule
import stubserver.awaitMain

/** Job 15: an article page's screen view reaches the Nielsen stand-in, with the post's screen and its sponsored flag. */
@RunWith(RobolectricTestRunner::class)
class NielsenScreenViewTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test fun articleScreenViewReachesNielsen() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val nielsen = AppContainer.get().component.outer.nielsenClient.sdk!!.metadata
        val before = nielsen.size
        // Post 1001 is flagged as an ad (sponsored) by the server.
        Robolectric.buildActivity(DetailPageActivity::class.java,
            DetailPageActivity.DetailPageBuilder().apply { setBuzzId("1001") }.createIntent(app)).setup()
        awaitMain({ "no screen view reached Nielsen: $nielsen" }) { nielsen.drop(before).any { it.optString("type") == "static" } }
        shadowOf(Looper.getMainLooper()).idle()
        val screen = nielsen.drop(before).single { it.optString("type") == "static" }
        assertEquals(listOf("/post/jane/tiny-houses", "sponsored"), listOf(screen.getString("section"), screen.getString("segA")))
    }
}
