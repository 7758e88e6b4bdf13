package app.network3

import org.junit.ClassRule
import stubserver.StubServerRule
import com.velvera.android.AppContainer
import com.velvera.services.models.profile.EditUserRequest
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Application's API clients (AppContainer.apiClients, from BuzzFeedDataModule) against the
 * server stand-in: the session cookie the sign-in answer sets is stored and sent back on a
 * signed-in call; every request carries the app's user agent.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientsTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun signInCookieIsSentBackOnTheNextCall() = runBlocking {
        val clients = AppContainer.instance.apiClients
        val edit = EditUserRequest(null, "Reader Two", null)
        assertEquals(401, clients.wishlistApi.editUserProfile(edit).code())

        val signIn = clients.authApi.signInUser(mapOf("username" to "reader@example.com", "password" to "reader-pass")).execute()
        assertTrue(signIn.isSuccessful)

        assertEquals(200, clients.wishlistApi.editUserProfile(edit).code())
    }

    @Test
    fun requestsCarryTheAppUserAgent() {
        var userAgent: String? = null
        val client = AppContainer.instance.apiClients.httpClient.newBuilder()
            .addNetworkInterceptor { chain -> userAgent = chain.request().header("User-Agent"); chain.proceed(chain.request()) }
            .build()
        client.newCall(Request.Builder().url(server.baseUrl + "android/home").build()).execute().close()
        assertTrue(userAgent, userAgent!!.contains("mediasite/ (Android "))
    }
}
