package detail

import analytics.CommonAnalyticsModule
import analytics2.AnalyticsLogger
import app.analytics3.ScreenViewTracker
import app.bellatro.BellaTro
import app.nielsen.NielsenClient
import com.velvera.android.AppContainer
import com.velvera.android.analytics.nielsen.models.AppSdkConfig
import app.veltador.cells.QueryParams
import com.velvera.common.analytics.CalrolinV3Client

/**
 * The detail part's module: holds what the detail screens (article page, fallback page,
 * slideshow) take from the app. The Application creates it once through [initialize]; the
 * screens read it through [instance] and fail fast when it was never initialized.
 */
class BuzzFeedDetailModule private constructor(val dependencies: Dependencies) {

    /**
     * What the app hands the detail screens. The analytics client is the one of the app's
     * analytics module, looked up when a screen first needs it.
     */
    class Dependencies(
        calrolinV3Client: () -> CalrolinV3Client = {
            CommonAnalyticsModule.instance?.calrolinV3Client
                ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")
        }
    ) {
        val calrolinV3Client: CalrolinV3Client by lazy(calrolinV3Client)

        /** The app's Firebase event logger (BellaTro's host), looked up when a screen first needs it. */
        val analyticsTracker: AnalyticsLogger by lazy {
            BellaTro.instance?.host?.analyticsLogger
                ?: throw IllegalStateException("BellaTro must be set up by the Application")
        }

        /** Screen views for Google Analytics; the account id lives in the hidden properties, which are not read. */
        val screenViewTracker: ScreenViewTracker by lazy { ScreenViewTracker(AppContainer.get().application, "") }

        /** Screen views for Nielsen (its SDK stand-in); the app id lives in the hidden properties, which are not read. */
        val nielsenClient: NielsenClient by lazy {
            val application = AppContainer.get().application
            NielsenClient(application, AppSdkConfig("", application.packageName, 0, "OFF"), true)
        }
        /** The HTTP credentials the post web views answer their own hosts with (set by [initialize]). */
        val httpCredentials: Pair<String, String> get() = QueryParams.instance.params
    }

    /** Set once the reader closed the sticky video player; it is then not shown again. */
    var isOverlayDisabled: Boolean = false

    companion object {
        @JvmField
        var instance: BuzzFeedDetailModule? = null

        @JvmStatic
        fun getInstance(): BuzzFeedDetailModule? = instance

        /** A second call keeps the module already made. */
        @JvmStatic
        fun initialize(dependencies: Dependencies = Dependencies()): BuzzFeedDetailModule =
            instance ?: BuzzFeedDetailModule(dependencies).also {
                instance = it
                // The post web views' settings: no user-agent suffix, no HTTP credentials for own hosts.
                QueryParams.instance = QueryParams(Pair("", ""), "")
            }
    }

    /** The analytics client the app hands the screens (the comments screen reads it by this name). */
    fun getAnalyticsClient(): CalrolinV3Client = dependencies.calrolinV3Client

    /** The module's component (its view-model factory and analytics client), as the quiz screens reach it. */
    val component: DetailComponent get() = DetailComponent(dependencies)
}
