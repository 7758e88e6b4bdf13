package commonui

import analytics2.AnalyticsLogger
import app.bellatro.BellaTro
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The common UI part's module: what its screens and timers take from the app. The Application
 * creates it once through [initialize]; readers take [instance] and fail fast when it is missing.
 */
class CommonUIModule private constructor(@JvmField val dependencies: Dependencies) {

    /** What the app hands the common UI: the app's Firebase event logger (BellaTro's host), looked up on first use. */
    class Dependencies {
        val eventTracker: AnalyticsLogger by lazy {
            BellaTro.instance?.host?.analyticsLogger
                ?: throw IllegalStateException("BellaTro must be set up by the Application")
        }
    }

    /** The analytics clients that the common UI screens' subscriptions report to. */
    @JvmField
    val provider = Provider()

    /** Takes the clients from the detail module's dependencies, which the Application sets up first. */
    class Provider {
        private val detailDependencies get() = detail.BuzzFeedDetailModule.instance?.dependencies
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")

        fun getAnalyticsClient(): com.velvera.common.analytics.CalrolinV3Client = detailDependencies.calrolinV3Client

        fun getEventLogger(): app.analytics.GaClient = detailDependencies.screenViewTracker

        /** The screen-view (v2) Calrolin client of the app's analytics module. */
        fun getTrackingClient(): calrolin.CalrolinClient = (analytics.CommonAnalyticsModule.instance
            ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")).calrolinClient
    }

    /** The common UI screens' view models (the video viewer's). */
    @JvmField
    val viewModels = ViewModels()

    class ViewModels {
        /** Makes an application view model of the asked class, with the application of the screen that asks. */
        inner class Factory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                ViewModelProvider.AndroidViewModelFactory.getInstance(
                    checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                ).create(modelClass)
        }
    }

    companion object {
        @JvmField
        var instance: CommonUIModule? = null

        /** A second call keeps the module already made. */
        @JvmStatic
        fun initialize(dependencies: Dependencies = Dependencies()): CommonUIModule =
            instance ?: CommonUIModule(dependencies).also { instance = it }
    }
}
