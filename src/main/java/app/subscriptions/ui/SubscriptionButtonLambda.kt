/*
 * Callback that calls subscriptionActionButton again with the captured click handler, label and
 * modifier.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscriptions.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SubscriptionButtonLambda(
    val onClick: () -> Unit,
    val label: String,
    val modifier: Modifier.Companion,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The Int passed in is ignored; the captured flags get their lowest bit set before
        // updateChangedFlags.
        subscriptionActionButton(onClick, label, modifier, p1, updateChangedFlags(changed or 1))
    }

}
