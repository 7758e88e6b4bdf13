package com.velvera.android.subscriptions

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingRepository
import app.billing.PurchaseUpdateListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.ClassRule
import stubserver.StubServerRule

/**
 * The membership screen started by its intent lists the monthly and yearly plans; with the store's client never
 * connected (no Play Store) subscribe launches no purchase and restore finds none: unpaid. When the store then
 * reports the purchase (test code alone, as Play's purchase update would), the screen's model takes it as active.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    private fun nodes(v: View): List<SemanticsNode> =
        (if (v is ViewRootForTest) all(v.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { nodes(v.getChildAt(it)) } else emptyList())
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
    private fun texts(screen: View) = nodes(screen).mapNotNull { it.text() }

    /** Taps the clickable node that holds [label]. */
    private fun tap(screen: View, label: String) {
        nodes(screen).first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && (n.text() == label || all(n).any { it.text() == label }) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test fun plansListedAndUnpaid() {
        // no Play Store here: the store's client never connects, so nothing answers for it but this test
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND")
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        val controller = Robolectric.buildActivity(SubscriptionsActivity::class.java, Intent(app, SubscriptionsActivity::class.java)).setup()
        val activity = controller.get()
        idle()
        val screen = activity.window.decorView
        assertTrue(texts(screen).containsAll(listOf("Monthly", "Yearly", "Subscribe", "Restore purchase")))
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SubscriptionsFragment>().single()

        tap(screen, "Subscribe")
        assertTrue(fragment.viewModel.purchaseLaunched)
        assertNull("no store: no purchase screen", shadowOf(activity).nextStartedActivity)
        tap(screen, "Restore purchase")
        assertFalse(fragment.viewModel.isSubscriptionActive.value)
        assertFalse("Go to member hub" in texts(screen))
        assertFalse(fragment.viewModel.isSignInPending)

        val purchase = Purchase("""{"orderId":"GPA.1","packageName":"${app.packageName}","productId":"bf_sub_monthly","purchaseState":1,"purchaseToken":"token-1","acknowledged":false}""", "sig")
        PurchaseUpdateListener(app, BillingRepository.instance!!).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(purchase))
        idle()
        // the purchase the subscribe button started is now active: closing the screen will restart the app signed in
        assertTrue(fragment.viewModel.isSignInPending)

        controller.pause().stop().destroy()
    }
}
