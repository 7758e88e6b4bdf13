/*
 * Click callback that reads the selected period only when invoked and forwards it, doing nothing
 * while none is selected.
 */
package app.subscriptions.ui

import androidx.compose.runtime.MutableState
import app.billing.BillingPeriod

class SelectedPeriodCallbackLambda(
    val selectedPeriod: MutableState<BillingPeriod?>,
    val onPeriodSelected: (BillingPeriod) -> Unit
) :
    () -> Unit {
    override fun invoke() {
        selectedPeriod.value?.let {
            onPeriodSelected(it)
        }
    }

}
