/*
 * Holds the arguments of one subscriptionsScreen call so that the call can be made again with a
 * new Composer; the six actions, the view model and the changed flags are fixed at construction
 * and passed back unchanged.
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

class SubscriptionButtonsLambda(
    val accountState: CloseSubscriptionAction,
    val subscribe: SubscribeAction,
    val openAccountSettings: OpenAccountSettingsAction,
    val refreshProducts: RefreshProductsAction,
    val restorePurchases: RestorePurchasesAction,
    val openMembersHome: OpenMembersHomeAction,
    val onAction: SubscriptionViewModel,
    val changed: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The Int given here is not used: the captured flags, with the lowest bit set, go through
     * updateChangedFlags, and the view model, Composer and flags follow the named actions
     * positionally, so their order must match subscriptionsScreen's parameters.
     */
    override fun invoke(p1: Composer, p2: Int) {
        subscriptionsScreen(
            accountState = accountState,
            subscribe = subscribe,
            openAccountSettings = openAccountSettings,
            refreshProducts = refreshProducts,
            restorePurchases = restorePurchases,
            openMembersHome = openMembersHome,
            onAction,
            p1,
            updateChangedFlags(changed or 1)
        )
    }
}
