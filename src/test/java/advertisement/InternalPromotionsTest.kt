package advertisement

import apiconfig.ServerSettings
import com.velvera.android.AppContainer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.io.File

/** An ad slot left empty falls back to the app's own promotions: the graph's ad loader fetches them from the server. */
@RunWith(RobolectricTestRunner::class)
class InternalPromotionsTest {
    companion object {
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun start() {
            server = StubServer.start(File("stubs/data")); System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
        }
        @AfterClass @JvmStatic fun stop() { server.stop(); System.clearProperty(ServerSettings.PROPERTY) }
    }

    @Test fun promotionsComeFromTheServer() = runBlocking {
        val promotions = GetInternalPromotionsCoroutine(AppContainer.instance.bannerAdLoader)()
        assertEquals(listOf("promo-cozy", "promo-food"), promotions.map { it.id })
        assertEquals(server.baseUrl + "data-images/cozy.png", promotions[0].imageUrl)
        assertEquals("https://mediasite.example/jane/cozy-home-finds", promotions[0].url)
    }
}
