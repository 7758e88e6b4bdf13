/*
 * Wraps SubscriptionOptionButton in a composable lambda, passing every argument through unchanged
 * so it can be handed on as slot content.
 */
package app.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal fun SubscriptionOptionItem(
    title: String,
    price: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
): @Composable () -> Unit = {
    SubscriptionOptionButton(title, price, isSelected, onClick, modifier)
}
