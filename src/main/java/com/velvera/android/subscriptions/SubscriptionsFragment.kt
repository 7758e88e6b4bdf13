/*
 * Wires the subscriptions Compose screen to its view model and analytics. The Factory extension
 * hands viewModels the app container's shared factory. Each action is built with this fragment,
 * which lets the actions read its viewModel, events and contextData. The events relay feeds the
 * tracker bound in onCreate.
 */
package com.velvera.android.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.velvera.android.AppContainer
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.Screen
import com.velvera.common.analytics.subscriptions.ContextData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.subscriptions.ui.SubscriptionAnalyticsSubscriber
import app.subscriptions.ui.SubscriptionViewModel
import app.subscriptions.ui.SubscriptionsScreen
import app.analytics.tracking.DetailAnalytics
import events.EventRelay

/**
 * Hosts the Compose screen for Subscriptions. It also provides a few callbacks that are able to
 * kill this screen or open the member home page.
 */
/** The app's view-model factory, which builds the subscription view model with the graph's repositories. */
fun SubscriptionViewModel.Companion.Factory(): androidx.lifecycle.ViewModelProvider.Factory = AppContainer.instance.viewModelFactory

class SubscriptionsFragment : Fragment() {

    /**
     * Scoped to this fragment. The factory comes from the app container rather than being built
     * here.
     */
    val viewModel: SubscriptionViewModel by viewModels { SubscriptionViewModel.Factory() }
    val events = EventRelay<Any>()

    val tracker = SubscriptionAnalyticsSubscriber(
        events,
        AppContainer.instance.analytics.calrolinV3Client,
    )

    /**
     * Page identity shared by the page view in onResume and by the close and subscribe actions'
     * events.
     */
    val contextData = ContextData(
        ContextPageType.user,
        "buzzfeedplus",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tracker is bound here, before onCreateView and onResume, which are where events
        // start being published.
        tracker.bind(this, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                SubscriptionsScreen(
                    CloseSubscriptionAction(this@SubscriptionsFragment),
                    SubscribeAction(this@SubscriptionsFragment),
                    OpenAccountSettingsAction(this@SubscriptionsFragment),
                    RefreshProductsAction(this@SubscriptionsFragment),
                    RestorePurchasesAction(this@SubscriptionsFragment),
                    OpenMembersHomeAction(this@SubscriptionsFragment),
                    viewModel,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val data = contextData
        // Set the current screen if it changed.
        if (Screen.currentScreen != data.pageId) {
            Screen.currentScreen = data.pageId
        }
        DetailAnalytics.trackPageView(events, data.pageType, data.pageId, "/buzzfeedplus", null)
    }

    override fun onStart() {
        super.onStart()
        // start runs on the IO dispatcher in the view model's scope, not the fragment's. It is
        // launched again on every onStart.
        viewModel.viewModelScope.launch(context = Dispatchers.IO) {
            viewModel.start()
        }
    }
}
