package detail

import analytics2.AnalyticsLogger
import app.analytics3.ScreenViewTracker
import app.nielsen.NielsenClient
import com.velvera.common.analytics.CalrolinV3Client

/**
 * The detail part's module: holds what the detail screens (article page, fallback page,
 * slideshow) take from the app. The Application creates it once through [initialize]; the
 * screens read it through [instance] and fail fast when it was never initialized.
 */
class BuzzFeedDetailModule private constructor(val dependencies: Dependencies) {

    /** What the app hands the detail screens. */
    class Dependencies(
        val calrolinV3Client: CalrolinV3Client,
        val analyticsTracker: AnalyticsLogger,
        val screenViewTracker: ScreenViewTracker,
        val nielsenClient: NielsenClient,
        /** User name and password answered to an HTTP auth challenge from the app's own hosts. */
        val httpCredentials: Pair<String, String>
    )

    /** Set once the reader closed the sticky video player; it is then not shown again. */
    var isOverlayDisabled: Boolean = false

    companion object {
        @JvmField
        var instance: BuzzFeedDetailModule? = null

        @JvmStatic
        fun getInstance(): BuzzFeedDetailModule? = instance

        /** A second call keeps the module already made. */
        @JvmStatic
        fun initialize(dependencies: Dependencies): BuzzFeedDetailModule =
            instance ?: BuzzFeedDetailModule(dependencies).also { instance = it }
    }
}
