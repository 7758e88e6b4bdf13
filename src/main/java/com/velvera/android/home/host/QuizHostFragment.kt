/*
 * Hosts the quizzes tab pager on top of TabHostFragment and adds its own routing, toolbar and
 * activity-result handling. A Quiz route may set a one-shot flag so that the following
 * tab-selection callback is swallowed instead of passed on, and detail pages open as a separate
 * activity. Context data comes from the feed fragment of the current page, and only one
 * request/result pair is forwarded to child fragments.
 */
package com.velvera.android.home.host

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import app.viewbinding.TabbedPagerBinding
import com.velvera.android.R
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.home.DetailPage
import com.velvera.android.home.Quiz
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.navigation.Route
import com.google.android.material.tabs.TabLayout
import logging.Logger2

@StabilityInferred(parameters = 0)
class QuizHostFragment : TabHostFragment() {

    /**
     * Set in navigate and cleared by the first onTabSelected that sees it, so only one event is
     * dropped.
     */
    private var skipNextTabSelection = false

    override fun getTabType(): TabHostFragment.TabType = TabHostFragment.TabType.QUIZ

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (skipNextTabSelection) {
            skipNextTabSelection = false
        } else {
            super.onTabSelected(tab)
        }
    }

    override val contextData: ContextData
        get() {
            // Only a FeedFragment page can supply context data; any other page type throws.
            val fragment = adapter.getItem((binding as TabbedPagerBinding).viewPager.currentItem)
            return if (fragment is FeedFragment) {
                fragment.contextData
            } else {
                throw IllegalArgumentException("Cant get contextData for fragment " + fragment.javaClass)
            }
        }

    override fun navigate(route: Route) {
        // Once the state is saved, routes are logged and dropped instead of run.
        if (isStateSaved) {
            Logger2.warn("State is saved, route ${route.javaClass.simpleName} skipped")
        } else {
            // Ignore the next tab selection event
            if (route is Quiz && route.skipTabSelection) {
                skipNextTabSelection = true
            }
            // Detail pages bypass the base routing and start DetailPageActivity for the page id.
            if (route is DetailPage) {
                startActivity(DetailPageActivity.DetailPageBuilder(route.pageId).createIntent(requireContext()))
            } else {
                super.navigate(route)
            }
        }
    }

    override fun setupToolbar(toolbar: Toolbar) {
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        // The title is shown through a custom view instead of the action bar's own title.
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.actionbar_main_text)

            val title = customView.findViewById<View>(R.id.actionbar_title_text) as TextView
            title.text = activity.getString(R.string.feed_title_quizzes)
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // propagate onActivityResult() to child fragments
        if (requestCode == 100 && resultCode == 101) {
            for (fragment in childFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
