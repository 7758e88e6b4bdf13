package com.velvera.android.video

import app.analytics.NielsenCountrySubscriber
import app.analytics4.ScreenSubscriptionObserver
import com.velvera.android.AppContainer
import com.velvera.android.component
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import commonui.CommonUIModule

/**
 * The app's video viewer: the common viewer whose screen trackers also report the video's play,
 * pause, seek and end to Nielsen, with the country of the reader's edition.
 */
class BuzzFeedVideoViewerFragment : BaseVideoViewerFragment() {
    override fun createSubscriptions(provider: CommonUIModule.Provider): ScreenSubscriptionObserver =
        NielsenCountrySubscriber(eventBus, provider.getTrackingClient(), provider.getAnalyticsClient(), provider.getEventLogger(),
            AppContainer.get().component.outer.nielsenClient, AppContainer.graph.current().edition.region)
}
