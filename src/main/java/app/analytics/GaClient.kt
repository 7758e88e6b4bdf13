package app.analytics

import app.tracking.CastAnalyticsCallback

/** Reports screen views to Google Analytics ([app.analytics3.ScreenViewTracker]). */
interface GaClient {
    /** Sends one screen view; the event's target is the screen's name. */
    fun trackScreen(event: CastAnalyticsCallback)
}
