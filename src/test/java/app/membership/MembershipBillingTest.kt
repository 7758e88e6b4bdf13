package app.membership

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.MembershipApi
import app.billing.BillingRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/**
 * Membership through Play Billing: with no Play Store the real client never connects, so the repository answers
 * unpaid and a membership sync refuses to post; a purchase token (set here, by the test alone) is posted to the
 * server's play sync, which grants nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MembershipBillingTest {
    private val server = StubServer.start(File("stubs/data"))
    private val api = Retrofit.Builder().baseUrl(server.baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).build().create(MembershipApi::class.java)

    @After fun stop() { server.stop(); BillingRepository.instance = null }

    @Test fun unpaidWithoutPlayStore() = runBlocking {
        val billing = BillingRepository(ApplicationProvider.getApplicationContext<Application>())
        BillingRepository.instance = billing
        billing.billingClient.startConnection(billing.connectionListener)
        ShadowLooper.idleMainLooper()
        billing.queryActiveSubscriptions()
        billing.queryProductDetails()
        assertFalse(billing.subscriptionStatusFlow.replayCache.single().isSubscribed)
        assertTrue(billing.formattedPricesFlow.value.isEmpty())

        val membership = MembershipRepository(api)
        val refused = runCatching { membership.postMembership("501") }.exceptionOrNull()
        assertTrue(refused is IllegalStateException)

        billing.subscriptionStatusFlow.tryEmit(BillingRepository.SubscriptionStatus(true, "bf_sub_monthly", "token-1"))
        val posted = membership.postMembership("501")
        assertEquals("token-1", posted.token)
        assertNull(posted.membershipType)
    }
}
