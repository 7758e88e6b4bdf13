/*
 * When invoked, it starts the main activity aimed at the members list.
 */
package com.velvera.android.subscriptions

import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Home
import app.tabs.ListKind

/**
 * Opens up a new BuzzFeedMainActivity.
 */
class OpenMembersHomeAction(
    private val fragment: SubscriptionsFragment,
) : (() -> Unit) {
    override fun invoke() {
        // Does nothing when the fragment has no activity, where requireActivity would throw.
        fragment.activity?.let {
            val builder = BuzzFeedMainActivity.Builder()
            builder.setDestination(Home(ListKind.MEMBERS))
            fragment.startActivity(builder.createIntent(it))
        }
    }
}
