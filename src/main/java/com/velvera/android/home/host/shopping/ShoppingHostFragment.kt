/*
 * Sets up the shopping tab inside the shared tab host: it installs the toolbar as the action bar
 * with a logo layout, and picks the gift-guide or shopping tab type from a feature toggle and the
 * edition. Once the toolbar's search controller is ready, it may apply a shopping-specific query
 * hint. After the options menu is built, it queues an action that shows a search tooltip, which
 * attachSearchBar anchors under the search view.
 */
package com.velvera.android.home.host.shopping

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velvera.android.R
import com.velvera.android.home.host.TabHostFragment
import app.experiments2.GiftGuideFeatureToggle
import app.experiments2.SearchHintFeatureToggle
import app.settings.Edition
import app.shopping.ShoppingSearchTooltipInit
import app.shopping.ShowSearchTooltipAction
import search.ToolbarSearchController
import tooltip.createTooltip
import ui.MainThreadRunner

class ShoppingHostFragment : TabHostFragment() {

    override fun setupToolbar(toolbar: Toolbar) {
        // The host activity must be an AppCompatActivity, or this cast throws.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        val actionBar = activity.supportActionBar
        actionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.actionbar_logo_shopping)
        }
    }

    override fun getTabType(): TabHostFragment.TabType {
        // Both checks must pass: with the toggle on but a non-US edition, the tab stays SHOPPING.
        return if (GiftGuideFeatureToggle.isEnabled && getViewModel().edition == Edition.UNITED_STATES) {
            TabHostFragment.TabType.GIFT_GUIDE
        } else {
            TabHostFragment.TabType.SHOPPING
        }
    }

    override fun onMenuReady(controller: ToolbarSearchController) {
        // A fragment that is not attached has no context, so no hint is applied.
        val ctx = context ?: return
        // The hint needs both the search-hint toggle and the edition feature flags to be enabled.
        if (SearchHintFeatureToggle.isEnabled() && Edition.FeatureFlagsHelper.isEnabled(ctx)) {
            val searchHint = getString(R.string.search_hint_shopping)
            controller.applyQueryHint(searchHint)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The tooltip action is posted through MainThreadRunner rather than run during menu
        // creation.
        MainThreadRunner.postToMainThread(this, ShowSearchTooltipAction(menu, this))
    }

    companion object {

        /**
         * The tooltip is tied to viewLifecycleOwner, so the fragment's view must exist, and
         * requireContext throws if the fragment is detached.
         */
        @JvmStatic
        fun attachSearchBar(searchView: View, fragment: ShoppingHostFragment) {
            val tooltip = fragment.requireContext().createTooltip(fragment.viewLifecycleOwner,
                    ShoppingSearchTooltipInit(fragment),
                    true)
            tooltip.showAlignBottom(searchView)
        }
    }
}
