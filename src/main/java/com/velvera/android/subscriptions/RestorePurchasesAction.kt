package com.velvera.android.subscriptions

/**
 * Passes the current activity to the view model.
 */
class RestorePurchasesAction(
    private val fragment: SubscriptionsFragment,
) : (() -> Unit) {
    override fun invoke() {
        // requireActivity throws if the fragment is no longer attached.
        fragment.viewModel.attachActivity(fragment.requireActivity())
    }
}
