package com.velvera.android

import android.app.Application
import android.content.Context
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
        BuzzFeedDetailModule.initialize()
    }

    companion object {
        private var instance: BuzzFeedApplication? = null

        /** The running application; older callers read it as `BuzzFeedApplication.getContext()`. */
        @JvmStatic
        fun getContext(): Context =
            instance ?: throw IllegalStateException("BuzzFeedApplication has not been created")
    }
}
