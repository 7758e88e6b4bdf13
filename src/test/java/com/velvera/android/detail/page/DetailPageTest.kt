package com.velvera.android.detail.page

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import apiconfig.ServerSettings
import app.welbevel.ExperimentManager
import com.google.android.material.chip.Chip
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.cells.ImageCellHolder
import com.velvera.android.detail.cells.InstagramViewHolder
import com.velvera.android.detail.cells.YouTubeViewHolder
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.launcher.LauncherActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** Detail job: posts of the server stand-in open in the article page, from a link or a feed. */
@RunWith(RobolectricTestRunner::class)
class DetailPageTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start(File("stubs/data"))
            System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ServerSettings.PROPERTY)
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /** The intent the launcher starts for [uri], opened as the system would. */
    private fun linkIntent(uri: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClassName(app, LauncherActivity::class.java.name)
        Robolectric.buildActivity(LauncherActivity::class.java, view).setup()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component!!.className == DetailPageActivity::class.java.name }
    }

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the page and lays out all of its cells; gives the page's list. */
    private fun open(intent: Intent): Pair<DetailPageActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(DetailPageActivity::class.java, intent).setup().get()
        settle { activity.supportFragmentManager.fragments.any { it is VeltaDorFragment && it.view != null } }
        val list = (activity.supportFragmentManager.fragments.single() as VeltaDorFragment).recyclerView
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        return activity to list
    }

    private fun RecyclerView.holders() = (0 until childCount).map { getChildViewHolder(getChildAt(it)) }

    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun postOpenedByLinkShowsItsNativeCells() {
        val (_, list) = open(linkIntent("buzzfeed://buzz/jane/tiny-houses"))
        val holders = list.holders()
        val texts = holders.flatMap { it.itemView.texts() }

        assertTrue(texts.contains("17 Tiny Houses That Make The Most Of Every Inch"))
        assertTrue(texts.any { it.contains("Every wall works twice here.") })
        assertTrue(holders.any { it is ImageCellHolder && "2. A fold-down dining table" in it.itemView.texts() })
        assertTrue(holders.any { it is InstagramViewHolder } && holders.any { it is YouTubeViewHolder })
        val topics = holders.flatMap { h -> h.itemView.findChips() }.map { it.text.toString() }
        assertEquals(listOf("Small spaces", "Tiny homes"), topics.sorted())
    }

    @Test
    fun postOpenedFromAFeedShowsRelatedPosts() {
        // The related units come with the article recirculation experiment.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + "article_recirc_ANDROID_8057", "enabled").commit()
        ExperimentManager.getInstance().syncExperiments(app)
        val (_, list) = open(DetailPageActivity.DetailPageBuilder().apply { setBuzzId("1001") }.createIntent(app))

        val related = list.holders().last().itemView.texts()
        assertEquals("Trending", related.first())
        assertTrue(related.contains("12 Dogs Who Are Having A Better Day Than You"))
    }

    private fun View.findChips(): List<Chip> = when (this) {
        is Chip -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findChips() }
        else -> emptyList()
    }
}
