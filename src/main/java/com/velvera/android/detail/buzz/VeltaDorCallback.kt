package com.velvera.android.detail.buzz

import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import app.payloads.ActionPayload
import results.Outcome
import typeutil.FunctionCall

/**
 * Several no-argument callbacks in one class, chosen by [kind]:
 * 0 handles a click on home, 1 returns the view model store of a [DetailPageActivity],
 * any other value applies the function of a [FunctionCall] to its argument.
 */
class VeltaDorCallback(
    val target: Any,
    val kind: Int
) : () -> Any? {

    /**
     * Only kind 0 and 1 are matched; any other value falls to the FunctionCall cast, and a target
     * of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val fragment = target as VeltaDorFragment
            (fragment.activity as? DetailPageActivity)?.finish()
            val payload = ActionPayload(ActionPayload.Action.HOME).apply {
                put(fragment.contextData)
                put(UnitData.BUZZ_BODY_MEMBERSHIP_GATE)
                put(ItemData.HOME)
            }
            fragment.analyticsChannel.publish(payload)
            Unit
        }
        1 -> (target as DetailPageActivity).viewModelStore

        else -> {
            val call = target as FunctionCall<*>
            // The function's result must be an Outcome, or the cast throws ClassCastException.
            @Suppress("UNCHECKED_CAST")
            (call.function as (Any?) -> Any?).invoke(call.argument) as Outcome<*>
        }
    }
}
