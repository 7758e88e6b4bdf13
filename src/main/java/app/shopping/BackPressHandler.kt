package app.shopping

import androidx.activity.OnBackPressedCallback
import com.velvera.android.home.host.shopping.ShoppingPlusHostFragment

/**
 * To handle on back pressed for the [ShoppingPlusHostFragment] fragment
 */
class BackPressHandler(private val fragment: ShoppingPlusHostFragment) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        // Read before handleBack, so both checks below use the count from before this press.
        val backStackCount = fragment.childFragmentManager.backStackEntryCount
        if (callback.isEnabled) {
            fragment.handleBackPress()
            fragment.currentFeedId = fragment.defaultFeedId
            fragment.updateAppBarLayout()
            if (backStackCount == 1) {
                // Disabled at the last entry so the activity's back press below does not come back
                // here.
                callback.isEnabled = false
            }
        }
        if (backStackCount == 1) {
            // last child entry: let the activity handle the back press
            fragment.activity?.onBackPressed()
        }
    }
}
