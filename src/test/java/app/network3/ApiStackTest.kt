/*
 * Runs a local HTTP server that answers fixed JSON for three bookmark paths and builds the
 * bookmark API against it with the app's converter set-up. Each test points the server setting at
 * this server, awaits one call inside runBlocking and checks the typed body. The server and the
 * property belong to one test and are removed after it.
 */
package app.network3

import api.BookmarkApi
import apiconfig.Environment
import apiconfig.ServerSettings
import app.network.call.await
import com.sun.net.httpserver.HttpServer
import com.velvera.services.models.weaver.UnsupportedWeaverItem
import com.velvera.services.models.weaver.WeaverPost
import converters.ConverterSetup
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.create
import java.net.InetSocketAddress

/**
 * The API stack as ApiClients builds each service: base URL from the server setting, the shared
 * JSON set-up (weaver items read by their "type"), calls awaited in a coroutine.
 */
class ApiStackTest {
    /**
     * Port 0 lets the OS pick a free port, which is read back through server.address.port. A new
     * server starts for each test instance.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = if (exchange.requestURI.path == "/bookmarks-api/v1/user/7/buzz") {
                """{"count":1,"next":null,"results":[{"id":"42","type":"post","name":"A post"}]}"""
            } else if (exchange.requestURI.path == "/bookmarks-api/v1/user/9/buzz") {
                """{"count":2,"next":null,"results":[{"id":"41","name":"No type"},{"id":"42","type":"post","name":"A post"}]}"""
            } else if (exchange.requestURI.path == "/bookmarks-api/v1/user/8/buzz") "" else "{}"
            val bytes = body.toByteArray()
            // A length of -1 tells HttpServer that no body follows. The user 8 path uses this to
            // send an empty response; every other path sends its exact byte count.
            exchange.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Clearing the property stops this test's base URL from reaching later tests.
        System.clearProperty(ServerSettings.PROPERTY)
    }

    /** The bookmark API as the app builds it, at the base URL the server setting names. */
    private fun bookmarkApi(): BookmarkApi {
        // This is set before Environment() is built below, so its baseUrl carries this server's
        // port.
        System.setProperty(ServerSettings.PROPERTY, "http://127.0.0.1:${server.address.port}")
        return Retrofit.Builder().apply {
            ConverterSetup.install(this)
            client(OkHttpClient())
            baseUrl(Environment().baseUrl)
        }.build().create()
    }

    @Test
    fun bookmarksAreReadFromTheServerTheSettingNames() = runBlocking {
        val api = bookmarkApi()

        val response = api.getWeaverBookmarks("7").await()

        val item = response.body()!!.results!!.single()
        assertTrue(item is WeaverPost)
        assertEquals("A post", (item as WeaverPost).name)
    }

    @Test
    fun anItemWithoutATypeLeavesTheOthersRead() = runBlocking {
        val api = bookmarkApi()

        val response = api.getWeaverBookmarks("9").await()

        val items = response.body()!!.results!!
        // The first item has no type field, so it becomes UnsupportedWeaverItem. The typed second
        // item still parses as WeaverPost.
        assertTrue(items[0] is UnsupportedWeaverItem)
        assertEquals("A post", (items[1] as WeaverPost).name)
    }

    @Test
    fun anEmptyBodyReadsAsNull() = runBlocking {
        val api = bookmarkApi()

        val response = api.getWeaverBookmarks("8").await()

        assertTrue(response.isSuccessful)
        // A 200 with no bytes gives a successful response with a null body, not an error.
        assertEquals(null, response.body())
    }
}
