package api

import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** The app's BookmarkApi against the server stand-in: a bookmark added is listed, and gone once removed. */
class BookmarkApiServerTest {
    private val server = StubServer.start(File("stubs/data"))
    private val api = Retrofit.Builder().baseUrl(server.baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).build().create(BookmarkApi::class.java)

    @After fun stop() = server.stop()

    @Test fun addListRemove() {
        assertTrue(api.updateBookmark("501", "buzz", "1005").execute().isSuccessful)
        assertEquals(listOf(1005), api.getBookmarks("501").execute().body()!!.results)
        assertEquals(listOf("1005"), api.getWeaverBookmarks("501").execute().body()!!.results!!.map { it.id })
        assertTrue(api.deleteBookmark("501", "buzz", "1005").execute().isSuccessful)
        assertEquals(emptyList<Int>(), api.getBookmarks("501").execute().body()!!.results)
        assertEquals(404, api.deleteBookmark("501", "buzz", "1005").execute().code())
    }
}
