/*
 * Captures the arguments of one subscribedBox call (the modifier, the membership flag and three
 * account actions) so that the call can be made again with a new Composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscriptions.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.velvera.android.subscriptions.OpenAccountSettingsAction
import com.velvera.android.subscriptions.OpenMembersHomeAction
import com.velvera.android.subscriptions.RestorePurchasesAction

class SubscriptionsListLambda(
    val modifier: Modifier,
    val isMember: Boolean,
    val openAccountSettings: OpenAccountSettingsAction,
    val restorePurchases: RestorePurchasesAction,
    val openMembersHome: OpenMembersHomeAction,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Only the Composer argument is used; the flags come from construction time with the lowest
     * bit set, and the Composer and flags follow the named arguments positionally, so they must
     * stay last and in this order.
     */
    override fun invoke(p1: Composer, p2: Int) {
        subscribedBox(
            modifier = modifier,
            isMember = isMember,
            openAccountSettings = openAccountSettings,
            restorePurchases = restorePurchases,
            openMembersHome = openMembersHome,
            p1,
            updateChangedFlags(changed or 1)
        )
    }

}
