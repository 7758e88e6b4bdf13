package app.wishlist

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import apiconfig.ServerSettings
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.userprofile.UserProfileActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** A product added to the wishlist (the graph's repository, as a post's product cell adds it) is listed in the profile's wishlist tab feed. */
@RunWith(RobolectricTestRunner::class)
class WishlistFeedTest {
    companion object {
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun start() {
            server = StubServer.start(File("stubs/data")); System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
        }
        @AfterClass @JvmStatic fun stop() { server.stop(); System.clearProperty(ServerSettings.PROPERTY) }
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test fun wishlistTabListsTheProduct() {
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        val userId = AppContainer.instance.authManager.tokenStateView.replayCache.single().user!!.userId
        assertTrue(runBlocking { AppContainer.instance.wishlistRepository.syncItems(listOf(9001), userId) })

        val profileScreen = Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup()
        val profile = profileScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        var tries = 0
        while (!texts(profile.window.decorView).contains("Chunky knit throw blanket") && tries++ < 200) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(texts(profile.window.decorView).toString(), texts(profile.window.decorView).contains("Chunky knit throw blanket"))
        profileScreen.pause().stop().destroy()
    }
}
