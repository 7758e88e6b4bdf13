/*
 * Captures the options-row arguments in a composable lambda that defers to SubscriptionOptions,
 * letting the block be passed around as slot content before it is composed.
 */
package app.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.billing.BillingPeriod
import com.velvera.android.subscriptions.RefreshProductsAction

internal fun SubscriptionOptionsContent(
    selectedPeriod: MutableState<BillingPeriod>,
    prices: Map<String, String>,
    onPeriodSelected: (BillingPeriod) -> Unit,
    refreshProductsAction: RefreshProductsAction,
    modifier: Modifier,
): @Composable () -> Unit = {
    SubscriptionOptions(selectedPeriod, prices, onPeriodSelected, refreshProductsAction, modifier)
}
