package advertisement

import com.velvera.android.AppContainer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.ClassRule
import stubserver.StubServerRule

/** An ad slot left empty falls back to the app's own promotions: the graph's ad loader fetches them from the server. */
@RunWith(RobolectricTestRunner::class)
class InternalPromotionsTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test fun promotionsComeFromTheServer() = runBlocking {
        val promotions = GetInternalPromotionsCoroutine(AppContainer.instance.bannerAdLoader)()
        assertEquals(listOf("promo-cozy", "promo-food"), promotions.map { it.id })
        assertEquals(server.baseUrl + "data-images/cozy.png", promotions[0].imageUrl)
        assertEquals("https://mediasite.example/jane/cozy-home-finds", promotions[0].url)
    }
}
