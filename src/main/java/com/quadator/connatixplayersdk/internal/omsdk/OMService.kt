/*
 * Manages one Open Measurement ad session for a single WebView, with all of its state kept in
 * adSession and in shared objects the calls reach. activate does process-wide setup once;
 * startAdSession requires that setup, builds a session on the WebView and stores it in adSession;
 * the obstruction methods edit that session's list of views; finishAdSession ends the session and
 * clears the field. The order must be activate, then startAdSession, then any obstruction calls,
 * then finishAdSession. Calls made out of order throw OMServiceException.
 */
package com.quadator.connatixplayersdk.internal.omsdk

import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.quadator.connatixplayersdk.external.ObstructionPurpose
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.google.android.gms.internal.ads.mn0
import java.lang.ref.WeakReference
import tk.a_2
import tk.b_2
import tk.c_2
import tk.f
import tk.j_2
import vk.g
import vk.i_2
import vk.l_2
import xf.n3_2

internal class OMService(
    val context: Context,
    private val webView: WebView
) {

    companion object {
        /**
         * These URLs begin with "//" and have no scheme, so a page that loads them supplies http
         * or https itself.
         */
        const val JSServiceScriptURL = "//cdn.exampleplayer.example/p/plugins/exampleplayer.omsdk.service-1.4.13.js"
        const val JSSessionClientScriptURL = "//cdn.exampleplayer.example/p/plugins/exampleplayer.omsdk.session.client-1.4.13.js"
        const val JSValidationVerificationScriptURL = "//cdn.exampleplayer.example/p/plugins/exampleplayer.omsdk.validation.verification-1.4.13.js"
    }

    /**
     * Set by startAdSession and set back to null by finishAdSession; while it is null, the
     * obstruction and finish methods throw.
     */
    private var adSession: a_2? = null

    private fun createAdSessionConfiguration(): b_2 {

        return b_2()
    }

    private fun createAdSessionContext(partner: j_2): c_2 {
        return c_2(partner, webView)
    }

    @Throws(OMServiceException::class)
    private fun createPartner(): j_2 {
        val partnerVersion = try {
            "4.5.4"
        } catch (exception: PackageManager.NameNotFoundException) {
            Logger.log(LogLevel.ERROR, "OMService", "Could not get version name")
            throw OMServiceException("Could not get version name")
        }

        if (TextUtils.isEmpty("ExamplePlayer")) {
            throw IllegalArgumentException("Name is null or empty")
        }
        if (TextUtils.isEmpty(partnerVersion)) {
            throw IllegalArgumentException("Version is null or empty")
        }

        return j_2()
    }

    @Throws(OMServiceException::class)
    internal fun activate() {
        val omidState = sk.a_2.a

        // A second activate throws instead of being ignored, so callers must activate only once
        // while this flag stays set.
        if (omidState.a) {
            throw OMServiceException("OM SDK is already active")
        }

        // Context.applicationContext may return null; the result is an IllegalArgumentException,
        // not the declared OMServiceException.
        val applicationContext = context
            .applicationContext
            ?: throw IllegalArgumentException("Application Context cannot be null")

        if (!omidState.a) {
            // The flag is set before the setup steps run, so if a step below throws, a later
            // activate fails the check above.
            omidState.a = true

            val omidManager = vk.j_2.a()
            val observerDelegate = mn0(9)
            // A Handler built without a Looper binds to the calling thread's Looper, so activate
            // must run on a thread that has one, such as the main thread, or the constructor
            // throws.
            val handler = Handler()
            omidManager.c = uk.a_2(handler, applicationContext, observerDelegate, omidManager)

            val lifecycleObserver = vk.b_2.d
            val isApplication = applicationContext is Application
            // Lifecycle callbacks can be registered only on an Application, so for any other
            // context type they are skipped.
            if (isApplication) {
                (applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleObserver)
            }

            // "uimode" and "window" are the Context service names; the nullable casts store null
            // if a service is missing instead of throwing.
            a1.a_2.a = applicationContext.getSystemService("uimode") as UiModeManager?
            yk.a_2.c = applicationContext.resources.displayMetrics.density
            yk.a_2.a = applicationContext.getSystemService("window") as WindowManager?
            applicationContext.registerReceiver(yk.b_2(), IntentFilter("android.media.action.HDMI_AUDIO_PLUG"))
            g.b.a = applicationContext.applicationContext

            // Starts tracking the app's foreground state only once
            val appStateTracker = vk.a_2.f
            if (!appStateTracker.c) {
                val processObserver = appStateTracker.d
                if (isApplication) {
                    (applicationContext as Application).registerActivityLifecycleCallbacks(processObserver)
                }
                processObserver.c = appStateTracker
                processObserver.a = true
                // Reads the process importance once to seed the foreground state before any
                // activity callback arrives, and counts only IMPORTANCE_FOREGROUND as foreground.
                processObserver.b = ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                appStateTracker.e = processObserver.b
                appStateTracker.c = true
            }

            l_2.d.a = WeakReference(applicationContext)

            val screenFilter = IntentFilter("android.intent.action.SCREEN_OFF")
            // One receiver handles both screen broadcasts; Android delivers these only to
            // receivers registered at runtime, as this one is.
            screenFilter.addAction("android.intent.action.SCREEN_ON")
            applicationContext.registerReceiver(vk.k_2(), screenFilter)
        }

        Logger.log(LogLevel.DEBUG, "OMService", "Activated OM SDK")
    }

    @Throws(OMServiceException::class)
    internal fun startAdSession(listener: OMServiceListener) {
        // The outer catch also catches the inner OMServiceException and wraps it again, giving a
        // message such as "Unable to instantiate ad session: ...: Could not start OMID ad session:
        // ..." and logging two errors.
        try {
            val adSessionContext = createAdSessionContext(
                partner = createPartner()
            )
            val adSessionConfiguration = createAdSessionConfiguration()

            try {
                if (!sk.a_2.a.a) {
                    throw IllegalStateException("Method called before OM SDK activation")
                }

                val session = tk.l_2(
                    adSessionConfiguration,
                    adSessionContext
                )
                // adSession is assigned before the two calls below, so it stays set even if one of
                // them throws.
                adSession = session
                session.b(webView)
                adSession?.a()

                // The listener runs only after the session has started, and an exception it throws
                // is wrapped like any other.
                listener.onStartAdSession()

                Logger.log(LogLevel.DEBUG, "OMService", "Started OMID ad session")
            } catch (exception: Exception) {
                throw OMServiceException("Could not start OMID ad session: $exception")
            }
        } catch (exception: Exception) {
            throw OMServiceException("Unable to instantiate ad session: $exception")
        }
    }

    /**
     * Because this when on the enum is used as an expression it must be exhaustive, so a new
     * ObstructionPurpose value fails to compile until it is mapped here.
     */
    private fun toFriendlyObstructionPurpose(purpose: ObstructionPurpose) = when (purpose) {
        ObstructionPurpose.CLOSE_AD -> f.CLOSE_AD
        ObstructionPurpose.VIDEO_CONTROLS -> f.VIDEO_CONTROLS
        ObstructionPurpose.OTHER -> f.OTHER
        ObstructionPurpose.NOT_VISIBLE -> f.NOT_VISIBLE
    }

    @Throws(OMServiceException::class)
    internal fun addFriendlyObstruction(
        view: View,
        purpose: ObstructionPurpose,
        detailedReason: String?
    ) {

        val adSession = adSession
            ?: throw OMServiceException("No OMID ad session is started")

        val obstructionPurpose = toFriendlyObstructionPurpose(purpose)
        val session = adSession as tk.l_2
        // finishAdSession sets f; after that, this call does nothing and does not throw.
        if (!session.f) {
            val obstructionRegistry = session.b
            if (detailedReason != null) {
                // A 51-character reason throws IllegalArgumentException; null skips both checks.
                if (detailedReason.length > 50) {
                    throw IllegalArgumentException("FriendlyObstruction has detailed reason over 50 characters in length")
                }
                if (!vk.f.b.matcher(detailedReason).matches()) {
                    throw IllegalArgumentException("FriendlyObstruction has detailed reason that contains characters not in [a-z][A-Z][0-9] or space")
                }
            }

            // A view is registered at most once
            val obstructions = obstructionRegistry.a
            // Views are matched by identity (===), so a view that is already registered keeps its
            // first purpose and reason, and a later call with other values changes nothing.
            val existingObstruction = obstructions.firstOrNull { (it as vk.e).a.get() === view }
            if (existingObstruction == null) {
                obstructions.add(vk.e(view, obstructionPurpose, detailedReason))
            }
        }
    }

    @Throws(OMServiceException::class)
    internal fun removeFriendlyObstruction(view: View) {
        val adSession = adSession
            ?: throw OMServiceException("No OMID ad session is started")

        val session = adSession as tk.l_2
        if (!session.f) {
            val obstructions = session.b.a
            // A view that was never added is ignored without error.
            val existingObstruction = obstructions.firstOrNull { (it as vk.e).a.get() === view }
            if (existingObstruction != null) {
                obstructions.remove(existingObstruction)
            }
        }
    }

    @Throws(OMServiceException::class)
    internal fun finishAdSession() {
        val adSession = adSession
            ?: throw OMServiceException("Could not finish ad session. No OMID ad session is started")

        val session = adSession as tk.l_2
        // Teardown runs only once per session; adSession is cleared below even when this is
        // skipped.
        if (!session.f) {
            session.c.clear()
            if (!session.f) {
                session.b.a.clear()
            }
            // From here on, addFriendlyObstruction and removeFriendlyObstruction on this session
            // do nothing.
            session.f = true

            val sessionBridge = session.d
            i_2.a.a(sessionBridge.f(), "finishSession", sessionBridge.a)

            val sessionRegistry = vk.c_2.c
            // The count is read before removal, so the shared teardown runs only when this call
            // takes it from more than zero to zero, for example from 1 to 0 but not from 0 to 0.
            val hadActiveSessions = sessionRegistry.b.size > 0
            sessionRegistry.a.remove(session)
            val activeSessions = sessionRegistry.b
            activeSessions.remove(session)

            // Stops the shared tracking once the last active session is gone
            if (hadActiveSessions && activeSessions.size <= 0) {
                val omidManager = vk.j_2.a()
                val trackingScheduler = zk.a_2.h
                val handler = zk.a_2.j
                // The pending callback is removed and the handler reference is set to null, so no
                // scheduled tracking runs after this point.
                if (handler != null) {
                    handler.removeCallbacks(zk.a_2.l)
                    zk.a_2.j = null
                }
                trackingScheduler.a.clear()
                zk.a_2.i.post(n3_2(trackingScheduler))

                val lifecycleObserver = vk.b_2.d
                lifecycleObserver.a = false
                lifecycleObserver.c = null

                val contentObserver = omidManager.c
                // Unregisters the object that activate stored in omidManager.c.
                contentObserver.a.contentResolver.unregisterContentObserver(contentObserver)
            }

            session.d.e()
            session.d = null
        }

        // Clearing the field means a second finishAdSession throws because no session remains.
        this.adSession = null

        Logger.log(LogLevel.DEBUG, "OMService", "Finished OMID ad session")
    }
}
