package app.messaging.lambdas

import androidx.compose.runtime.MutableState
import app.billing.BillingPeriod
import app.messaging.MessagingManager
import consent.ConsentGatedAction as DefaultSdkSecurityUseCase

/**
 * Runs one of two small actions on [target], chosen by [kind]:
 *
 *   kind 0: flushes a [MessagingManager] through its security use case
 *   other:  sets a [MutableState] to [BillingPeriod.MONTHLY]
 */
class SubscriptionLambda(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // The flush is handed to runIfChecked and is not called directly.
            0 -> {
                val manager = target as MessagingManager
                val useCase = manager.sdkSecurityUseCase
                (useCase as DefaultSdkSecurityUseCase).runIfChecked(FlushStoreLambda(manager))
            }
            else -> {
                // This cast is unchecked, so a wrong value type only fails when the state is read.
                val state = target as MutableState<Any?>
                state.value = BillingPeriod.MONTHLY
            }
        }
        return Unit
    }
}
