package com.velvera.android

import android.app.Application
import android.content.Context
import app.experiments.ExperimentInitializer
import detail.BuzzFeedDetailModule

/**
 * The program's Application: builds the one [AppContainer] graph and sets up the module singletons
 * that the screens read ("... must be initialized by calling ...initialize").
 */
open class BuzzFeedApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContainer.create(this)
        ExperimentInitializer(this).run { onInit(); initExperiments() }
        BuzzFeedDetailModule.initialize()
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
