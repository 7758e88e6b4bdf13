package app.subscriptions.ui

import androidx.compose.runtime.MutableState
import app.billing.BillingPeriod

// One body shared by two callbacks: type 0 selects the yearly plan, any other type evaluates the wrapped lookup.
class YearlyPlanSelectLambda(val target: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                // Generics are erased, so this cast checks only for MutableState. A wrong value
                // type would fail later.
                val state = target as MutableState<BillingPeriod?>
                state.setValue(BillingPeriod.YEARLY) as Any
            }

            else -> {
                // Any type other than 0 needs target to be a yp.h_2, or the cast throws.
                val t = target as yp.h_2
                t.a.i(t.b).k()
            }
        }
    }
}
