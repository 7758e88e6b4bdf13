/*
 * Closes the subscriptions screen when invoked as a plain function: it finishes the host activity
 * and reports the close tap on the fragment's event relay.
 */
package com.velvera.android.subscriptions

import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.jakewharton.processphoenix.ProcessPhoenix
import app.payloads.ClickEvent

/**
 * This action kills the SubscriptionsFragment. If a sign-in is pending, the app is restarted.
 */
class CloseSubscriptionAction(
    private val fragment: SubscriptionsFragment,
) : (() -> Unit) {
    override fun invoke() {
        val vm = fragment.viewModel
        // A pending sign-in restarts the whole app process through ProcessPhoenix, so the app
        // starts over rather than only leaving this screen.
        if (vm.isSignInPending) {
            ProcessPhoenix.triggerRebirth(fragment.requireContext())
        }
        fragment.requireActivity().finish()
        val event = ClickEvent().apply {
            put(fragment.contextData)
            put(UnitData(UnitType.modal, "membership"))
            put(ItemData(ItemType.button, "close"))
        }
        fragment.events.publish(event)
    }
}
