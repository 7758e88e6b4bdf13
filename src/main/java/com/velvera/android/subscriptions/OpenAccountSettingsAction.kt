/*
 * When invoked with no arguments, it asks Navigator to open a fixed address from the host
 * activity.
 */
package com.velvera.android.subscriptions

import ui.Navigator

/**
 * Open the account settings.
 */
class OpenAccountSettingsAction(
    private val fragment: SubscriptionsFragment,
) : (() -> Unit) {
    override fun invoke() {
        Navigator.open(
            fragment.requireActivity(),
            6,
            "https://play.google.com/store/account/subscriptions",
        )
    }
}
