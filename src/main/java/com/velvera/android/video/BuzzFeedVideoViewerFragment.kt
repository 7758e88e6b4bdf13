package com.velvera.android.video

import android.os.Bundle
import android.view.View
import app.analytics.NielsenCountrySubscriber
import app.analytics4.ScreenSubscriptionObserver
import app.video.reporting.NielsenPlaybackReporter
import com.velvera.android.AppContainer
import com.velvera.android.component
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import commonui.CommonUIModule

/**
 * The app's video viewer: the common viewer whose screen trackers also report the video's play,
 * pause, seek and end to Nielsen, with the country of the reader's edition, and whose playback
 * tracker hands the video's progress to Nielsen as its playhead.
 */
class BuzzFeedVideoViewerFragment : BaseVideoViewerFragment() {
    override fun createSubscriptions(provider: CommonUIModule.Provider): ScreenSubscriptionObserver =
        NielsenCountrySubscriber(eventBus, provider.getTrackingClient(), provider.getAnalyticsClient(), provider.getEventLogger(),
            AppContainer.get().component.outer.nielsenClient, AppContainer.graph.current().edition.region)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressEventEmitter.positionMonitor.addListener(
            NielsenPlaybackReporter(AppContainer.get().component.outer.nielsenClient, videoPresenter, progressEventEmitter.eventSubject))
    }
}
