// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.UI.fragment

import android.view.View
import androidx.lifecycle.viewModelScope
import app.dialogs.dismissSheet
import app.feed4.bookmark
import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment
import kotlinx.coroutines.launch

/**
 * A click listener whose [kind] picks what it does with [target]; kind 2 is the bookmark entry of
 * the recently viewed quick-action sheet (target: RecentlyViewedFeedFragment).
 */
class q1_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> with(target as RecentlyViewedFeedFragment) {
                // The bookmark state was loaded for this post when the sheet opened.
                viewModel.dataStore?.let { actions -> viewModel.viewModelScope.launch { actions.bookmark() } }
                trackQuickAction("bookmark")
                bottomSheet.dismissSheet()
            }
        }
    }
}
