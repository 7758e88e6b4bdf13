package com.velvera.android.home.search

import android.os.Looper
import apiconfig.ServerSettings
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.home.BuzzFeedSearchActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.DataFolder
import stubserver.StubServer
import stubserver.str
import java.io.File

/**
 * Search job: the results screen the toolbar's search opens (BuzzFeedSearchActivity.start, as a
 * picked query starts it) lists the posts the server stand-in finds for the query.
 */
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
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

    @Test
    fun searchShowsTheMatchingPosts() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        BuzzFeedSearchActivity.start(app, "quiz", "quiz", null, android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        val started = shadowOf(app).nextStartedActivity
        val search = Robolectric.buildActivity(BuzzFeedSearchActivity::class.java, started).setup().get()
        val feed = search.feedFragment!!
        val end = System.currentTimeMillis() + 20_000
        fun ids() = feed.viewModel.getItemsLiveData().value.orEmpty().filterIsInstance<GridCellModel>().map { it.id }
        // the posts the stand-in's data folder holds for the query
        val matching = DataFolder(File("stubs/data")).search("quiz").map { it.str("id") }.toSet()
        while (ids().size < matching.size) {
            check(System.currentTimeMillis() < end) { "results: ${ids()} ${feed.viewModel.getLoadStateLiveData().value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(matching, ids().toSet())
    }
}
