/*
 * Stores every argument of one subscriptionView call (six actions, the price map, the features,
 * the membership flag, the plan name and the loading flag) plus two changed-flag words, so the
 * whole screen call can be made again with a new Composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscriptions.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.velvera.android.subscriptions.CloseSubscriptionAction
import com.velvera.android.subscriptions.OpenAccountSettingsAction
import com.velvera.android.subscriptions.OpenMembersHomeAction
import com.velvera.android.subscriptions.RefreshProductsAction
import com.velvera.android.subscriptions.RestorePurchasesAction
import com.velvera.android.subscriptions.SubscribeAction
import com.velvera.services.models.membership.SubscriptionFeature

class SubscriptionsScreenLambda(
    val accountState: CloseSubscriptionAction,
    val openAccountSettings: OpenAccountSettingsAction,
    val subscribe: SubscribeAction,
    val refreshProducts: RefreshProductsAction,
    val restorePurchases: RestorePurchasesAction,
    val openMembersHome: OpenMembersHomeAction,
    val prices: Map<String, String>,
    val subscriptionFeatures: List<SubscriptionFeature>,
    val isMember: Boolean,
    val planName: String,
    val isLoading: Boolean,
    val changed: Int,
    val changed2: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The Int passed to invoke is ignored. Both captured flag words go through
        // updateChangedFlags, but only the first gets its lowest bit set; the Composer and both
        // flag words follow the named arguments positionally, so they must stay in this order.
        subscriptionView(
            accountState = accountState,
            openAccountSettings = openAccountSettings,
            subscribe = subscribe,
            refreshProducts = refreshProducts,
            restorePurchases = restorePurchases,
            openMembersHome = openMembersHome,
            prices = prices,
            subscriptionFeatures = subscriptionFeatures,
            isMember = isMember,
            planName = planName,
            isLoading = isLoading,
            p1,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed2)
        )
    }

}
