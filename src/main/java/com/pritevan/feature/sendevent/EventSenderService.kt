/*
 * Runs as a bound service that starts a background HandlerThread in onCreate and a Handler on that
 * thread's looper. Clients reach both through LocalBinder, and can read or replace the handler.
 * onDestroy stops the thread and drops any pending work. Creating the service also makes sure a
 * shared CordialApiConfiguration instance exists.
 */
package com.pritevan.feature.sendevent

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process

import com.pritevan.api.CordialApiConfiguration

class EventSenderService : Service() {

    // Shared configuration, created on first use
    val configuration: CordialApiConfiguration = run {
        // This runs when the service is constructed. It reuses the global instance or creates and
        // stores one, so later services share it.
        if (CordialApiConfiguration.instance == null) {
            CordialApiConfiguration.instance = CordialApiConfiguration()
        }
        CordialApiConfiguration.instance as CordialApiConfiguration
    }
    val binder = LocalBinder()
    var handlerThread: HandlerThread? = null
    var handler: Handler? = null

    /**
     * Starts a background thread and a handler bound to its looper.
     */
    fun startBackgroundThread() {
        val thread = HandlerThread("Background", Process.THREAD_PRIORITY_BACKGROUND)
        // The thread must be started before its looper is read, because a HandlerThread that has
        // not started has no looper.
        thread.start()
        thread.looper
        handler = Handler(thread.looper)
        handlerThread = thread
    }

    override fun onCreate() {
        super.onCreate()
        startBackgroundThread()
    }

    override fun onDestroy() {
        handlerThread?.quit()
        handlerThread = null
        // A null token removes every pending callback and message still queued on this handler.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * Returned from onBind, so bound clients reach the outer service's handler and thread through
     * it.
     */
    inner class LocalBinder : Binder() {
        // The service's handler, on which the bound configuration clears pending work.
        var handler: Handler?
            get() = this@EventSenderService.handler
            set(value) { this@EventSenderService.handler = value }

        /**
         * The !! throws if this is read before onCreate starts the thread or after onDestroy
         * clears it.
         */
        val handlerThread: HandlerThread get() = this@EventSenderService.handlerThread!!
    }
}
