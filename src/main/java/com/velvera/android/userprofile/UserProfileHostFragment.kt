/*
 * Hosts the signed-in user's profile as a row of tabs over a ViewPager2, with one page per list
 * kind. onCreateView inflates the layout and builds the binding. onViewCreated then reads the
 * current user from the feed view model's auth state and wires up the pager adapter, the
 * page-change callback and the tab mediator. It also jumps to a tab requested by the launching
 * intent and sends a profile screen view through actionSubject. tabTitle reads the same tabs list,
 * so titles follow pager order, and onDestroyView undoes the callback registration made in
 * onViewCreated.
 */
package com.velvera.android.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.auth.AuthState
import app.viewbinding.LinearTabPagerBinding
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import detail.BuzzFeedDetailModule
import app.payloads.NoOpObserver
import featureflags.FeatureFlags
import app.feed4.FeedViewModel
import app.tabs.ListKind
import app.userprofile.CallbackAdapter
import app.userprofile.ProfileFeedPagerAdapter
import app.userprofile.ProfilePageChangeCallback
import events.EventSubject
import app.analytics2.GaSubscriber
import app.analytics.tracking.DetailAnalytics

class UserProfileHostFragment : Fragment() {

    val myCommentsEnabled = FeatureFlags.commentsFlag.isEnabled()
    /**
     * The order here is the pager order. onViewCreated removes MY_COMMENTS from this same list
     * when the comments flag is off, so tabTitle and the adapter see the same tabs.
     */
    val tabs = arrayListOf(
        ListKind.BOOKMARKS,
        ListKind.WISHLIST,
        ListKind.RECENTLY_VIEWED,
        ListKind.MY_COMMENTS
    )

    var binding: LinearTabPagerBinding? = null
    lateinit var pageAdapter: ProfileFeedPagerAdapter
    lateinit var viewPager: ViewPager2
    lateinit var tabSelectionCallback: ProfilePageChangeCallback
    val actionSubject: EventSubject<Any> = EventSubject()

    lateinit var contextData: ContextData
    var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_profile_host, container, false)
        // Tracks which lookup failed so the exception names it: if the pager is found but the tab
        // layout is not, the message names tab_layout.
        var missingId = R.id.pager
        val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.pager)
        if (pager != null) {
            missingId = R.id.tab_layout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout)
            if (tabLayout != null) {
                // The layout root must be a LinearLayout; any other root makes this cast throw.
                val root = view as LinearLayout
                binding = LinearTabPagerBinding(root, pager, tabLayout)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // viewPager and tabSelectionCallback are lateinit, so this relies on onViewCreated having
        // run for this view.
        viewPager.unregisterOnPageChangeCallback(tabSelectionCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = viewModels<FeedViewModel> { AppContainer.instance.viewModelFactory }
        val feedViewModel = viewModel.value
        // Requires the published state to be an AuthState with a non-null user; otherwise the cast
        // or the !! throws.
        val user = (feedViewModel.authRepository.userStateSubject.value as AuthState).user!!
        contextData = ContextData(ContextPageType.user, user.userId)

        // Mutates the tabs field itself rather than a copy; remove does nothing if the entry is
        // already gone.
        val tabs = tabs.run {
            if (!myCommentsEnabled) remove(ListKind.MY_COMMENTS)
            this
        }

        pageAdapter = ProfileFeedPagerAdapter(this, tabs)
        val binding = binding!!

        viewPager = binding.viewPager.also {
            it.adapter = pageAdapter
            // Keeps two pages on each side of the current one created.
            it.offscreenPageLimit = 2
        }

        tabSelectionCallback = ProfilePageChangeCallback(this).also { viewPager.registerOnPageChangeCallback(it) }
        TabLayoutMediator(binding.tabLayout, viewPager, CallbackAdapter(this)).attach()

        // Defaults to tab 0 when the extra is absent; tab is null only when there is no activity
        // or no intent.
        val tab = activity?.let { activity ->
            activity.intent?.getIntExtra("NAVIGATE_TO_TAB", 0)
        }

        if (tab != null) {
            // Runs after the adapter is set, so the index refers to the pages built above.
            viewPager.setCurrentItem(tab)
        }

        val calrolinClient = AppContainer.getInstance()
            .analytics
            .calrolinV3Client
        val detailModule = BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
        val gaClient = detailModule.dependencies.screenViewTracker
        // Bound before the publishes below, so the subscriber is attached to actionSubject when
        // the no-op payload and the page view are sent.
        GaSubscriber(actionSubject, calrolinClient, gaClient)
            .bind(
                this,
                ScreenInfo(
                    "/profile/${user.userId}",
                    com.velvera.common.analytics.data.CalrolinProperties.ScreenType.profile
                )
            )
        actionSubject.publish(NoOpObserver())
        sendPing(contextData)
    }

    private fun sendPing(contextData: ContextData) {
        val userId = contextData.contextPageId
        // Uses the same /profile/<userId> path as the ScreenInfo bound in onViewCreated.
        DetailAnalytics.trackPageView(actionSubject, contextData.contextPageType, userId, "/profile/$userId", null)
    }

    fun tabTitle(position: Int): String {
        // Out-of-range positions fall back to the Bookmarks title. With comments off there are
        // three tabs, so position 3 yields the Bookmarks title.
        val key = tabs.getOrElse(position) { ListKind.BOOKMARKS }
        return getString(key.titleRes)
    }
}
