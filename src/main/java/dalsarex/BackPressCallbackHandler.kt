/*
 * Disables the callback and drops the fragment's enter and exit transitions on the first call,
 * then passes every back press on to the hosting activity.
 */
package dalsarex

import androidx.activity.OnBackPressedCallback
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreFragment

class BackPressCallbackHandler(val fragment: ShoppingCategoryMoreFragment) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        if (callback.isEnabled) {
            fragment.enterTransition = null
            fragment.exitTransition = null
            callback.isEnabled = false
        }

        // Does nothing once the fragment is no longer attached to an activity.
        fragment.activity?.onBackPressed()
    }
}
