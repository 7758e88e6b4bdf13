package app.wishlist

import stubserver.assignExperiment
import stubserver.openPost
import stubserver.postIntent
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.userprofile.UserProfileActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.texts
import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.settle

/**
 * A product's heart on a shopping post adds it to the wishlist on the server; the profile's wishlist tab lists it as a
 * feed; a second tap on the heart removes it.
 */
@RunWith(RobolectricTestRunner::class)
class WishlistFeedTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /** The first product's heart on the laid-out post, or null until it shows. */
    private fun RecyclerView.heart(): View? {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20_000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<View>(R.id.heart) }.firstOrNull { it.visibility == View.VISIBLE }
    }

    private fun listed(userId: Int) = server.state.wishlist.filter { it.userId == userId }.map { it.product.linkId }

    @Test fun wishlistFromAPostListedAndRemoved() {
        // posts show their product cells natively with this experiment on (else the post opens as its web page)
        assignExperiment("enable_product_subbuzz_ANDROID-8322", "on")
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        val userId = AppContainer.instance.authManager.tokenStateView.replayCache.single().user!!.userId.toInt()
        val list = openPost(postIntent("1005")).recyclerView
        settle { list.heart() != null }
        list.heart()!!.performClick()
        settle { listed(userId).isNotEmpty() }
        assertTrue(listed(userId) == listOf(9001))

        val profileScreen = Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup()
        val profile = profileScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        settle { texts(profile.window.decorView).contains("Chunky knit throw blanket") }
        assertTrue(texts(profile.window.decorView).toString(), texts(profile.window.decorView).contains("Chunky knit throw blanket"))
        profileScreen.pause().stop().destroy()

        settle { list.heart()?.isSelected == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the heart's debounce
        list.heart()!!.performClick()
        settle { listed(userId).isEmpty() }
        assertTrue(listed(userId).isEmpty())
    }
}
