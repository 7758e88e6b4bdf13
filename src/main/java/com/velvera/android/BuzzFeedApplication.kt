package com.velvera.android

import analytics.CommonAnalyticsModule
import analytics.SessionLifecycleTracker
import analytics2.AnalyticsLogger
import androidx.appcompat.app.AppCompatDelegate
import appearance.DarkModeSetting
import app.analytics2.AnalyticsModule
import app.bellatro.BellaTro
import com.google.android.gms.cast.framework.CastContext
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties
import com.velvera.android.vcr.player.cast.VCRCastPlayerPresenter
import commonui.CommonUIModule
import consent.ConsentModule
import android.app.Activity
import android.app.Application
import app.events3.AppInBackgroundHandler
import app.events3.AppInForegroundHandler
import app.payloads.AppBackgroundPayload
import app.payloads.AppForegroundPayload
import com.velvera.commonutils.ActivityCallbacksAdapter
import events.EventRelay
import events.EventWrapper
import android.content.Context
import android.os.Build
import app.identity.DeviceIds
import app.settings.Edition
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.CoreCalrolinProperties
import com.velvera.common.analytics.data.StandardCalrolinProperties
import java.util.Locale
import app.experiments.ExperimentInitializer
import detail.BuzzFeedDetailModule
import app.network3.BuzzFeedDataModule
import app.membership.MembershipRepository
import app.billing.BillingRepository

/**
 * The program's Application: builds the one [AppContainer] graph and sets up the module singletons
 * that the screens read ("... must be initialized by calling ...initialize").
 */
open class BuzzFeedApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The default Firebase app from res/values/firebase.xml (the library's init provider is not merged into the manifest)
        FirebaseApp.initializeApp(this)
        BuzzFeedDataModule.initialize(this)
        MembershipRepository.instance = MembershipRepository(BuzzFeedDataModule.instance!!.clients.sharingApi)
        AppContainer.create(this)
        initializeAnalytics()
        ExperimentInitializer(this).run {
            onInit()
            initExperiments()
        }
        BuzzFeedDetailModule.initialize()
        watchForeground()
        CommonUIModule.initialize()
        BillingRepository.instance = BillingRepository(this)
        // The module the launcher and the detail screens read as BellaTro.instance (its host's analytics logger)
        val analyticsLogger = AnalyticsLogger(FirebaseAnalytics.getInstance(this))
        BellaTro.instance = BellaTro(null, DeviceIds(this), "").apply {
            host = object : BellaTro.Host {
                override fun getAnalyticsLogger() = analyticsLogger
                override fun getCalrolinV3Client() = CommonAnalyticsModule.instance!!.calrolinV3Client
            }
        }
        ConsentModule.initialize(ConsentModule.Dependencies(CommonAnalyticsModule.instance!!.calrolinV3Client!!))
        val standard = CommonAnalyticsModule.instance!!.standardProperties
        val core = CommonAnalyticsModule.instance!!.coreProperties
        val metadata = CommonMetadataProperties(standard.source, standard.device_id, standard.session_id, standard.client_id,
            standard.os_version, standard.app_version, Edition.current(this).code, null, standard.build_number,
            standard.build_environment)
        AnalyticsModule(this, standard, core, metadata, object : AppContainer.ConsentModalActionProvider {})
        // Starts a new analytics session after two idle minutes, and sends the kept events when an activity pauses
        registerActivityLifecycleCallbacks(SessionLifecycleTracker())
        // The cast presenter, as its doc asks of the Application, on the app's cast context (cast options from the manifest's provider)
        VCRCastPlayerPresenter.initialize(CastContext.getSharedInstance(this))
        // The night mode chosen in the settings (DarkModePreference) holds from the start, until it is chosen again
        DarkModeSetting(this).value.toIntOrNull()?.let { AppCompatDelegate.setDefaultNightMode(it) }
    }

    /**
     * CommonAnalyticsModule: the properties every analytics event copies, the v3 event client and the
     * time spent tracker (read as `AppContainer.timeSpentTracker`). Events go to the events API of the
     * API clients (at the server setting).
     */
    private fun initializeAnalytics() {
        val ids = DeviceIds(this)
        val info = packageManager.getPackageInfo(packageName, 0)
        val version = info.versionName ?: ""
        val build = info.longVersionCode.toInt()
        val environment = "production"
        val eventApi = AppContainer.graph.current().apiClients.playSyncApi
        CommonAnalyticsModule.initialize(
            this,
            StandardCalrolinProperties("buzz_app", ids.getUserId(), "", ids.getPoundId().toString(),
                Build.VERSION.RELEASE, version, build.toString(), environment),
            CoreCalrolinProperties(CalrolinV3Client.SOURCE_NAME_BF, version, Edition.current(this).code, environment,
                build, Build.MODEL, Build.VERSION.RELEASE, Locale.getDefault().language, "buzz_app", ids.getUserId()),
            eventApi,
        )
    }

    /**
     * The app coming to the foreground (its first activity started) and going to the background (its
     * last one stopped) reach Nielsen's launch measurement through the foreground and background handlers.
     */
    private fun watchForeground() {
        val appEvents = EventRelay<Any>()
        val nielsenClient = BuzzFeedDetailModule.instance!!.dependencies.nielsenClient
        val inForeground = AppInForegroundHandler(nielsenClient, this)
        val inBackground = AppInBackgroundHandler(nielsenClient, this)
        appEvents.ofType(AppForegroundPayload::class.java).subscribe(EventWrapper { inForeground(it!!) })
        appEvents.ofType(AppBackgroundPayload::class.java).subscribe(EventWrapper { inBackground(it!!) })
        registerActivityLifecycleCallbacks(object : ActivityCallbacksAdapter() {
            private var started = 0
            override fun onActivityStarted(activity: Activity) {
                if (started++ == 0) appEvents.publish(AppForegroundPayload())
            }
            override fun onActivityStopped(activity: Activity) {
                if (--started == 0) appEvents.publish(AppBackgroundPayload())
            }
        })
    }

    /** A part that follows the Application's life: set up once ([onInitialize]), asked to relaunch the app ([restartApp]). */
    abstract class LifecycleCallback {
        abstract fun onInitialize()
        abstract fun restartApp()
    }

    /** A part the Application sets up when it starts: [onInit], then [initExperiments]. */
    abstract class AppLifecycle {
        abstract fun onInit()
        open fun initExperiments() {}
    }

    companion object {
        private var instance: BuzzFeedApplication? = null

        /** The running application; older callers read it as `BuzzFeedApplication.getContext()`. */
        @JvmStatic
        fun getContext(): Context =
            instance ?: throw IllegalStateException("BuzzFeedApplication has not been created")
    }
}
