// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package vk

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import java.lang.ref.WeakReference
import java.util.regex.Pattern

/** Base activity-lifecycle observer. */
open class LifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** App foreground-state tracker: c = started, d = its observer, e = in foreground. */
class a_2 {
    class Observer : LifecycleAdapter() { @JvmField var a = false; @JvmField var b = false; @JvmField var c: Any? = null }
    @JvmField var c = false
    @JvmField val d = Observer()
    @JvmField var e = false
    companion object { @JvmField val f = a_2() }
}

/** Activity lifecycle observer: a = on, c = listener. */
class b_2 : LifecycleAdapter() {
    @JvmField var a = false
    @JvmField var c: Any? = null
    companion object { @JvmField val d = b_2() }
}

/** Registry of sessions: a = all, b = active. */
class c_2 {
    @JvmField val a: MutableCollection<Any> = mutableListOf()
    @JvmField val b: MutableCollection<Any> = mutableListOf()
    companion object { @JvmField val c = c_2() }
}

/** A registered friendly obstruction. */
class e(view: View, @JvmField val purpose: tk.f, @JvmField val reason: String?) {
    @JvmField val a: WeakReference<View> = WeakReference(view)
}

/** Allowed characters of an obstruction reason. */
object f {
    @JvmField val b: Pattern = Pattern.compile("^[a-zA-Z0-9 ]+$")
}

/** Holder of the application context. */
class g {
    class Holder { @JvmField var a: Context? = null }
    companion object { @JvmField val b = Holder() }
}

/** Sends a message to the session's page. */
class i_2 {
    fun a(webView: android.webkit.WebView?, method: String, vararg args: Any?) {}
    companion object { @JvmField val a = i_2() }
}

/** SDK manager: c = its volume observer. */
class j_2 {
    lateinit var c: uk.a_2
    companion object { private val instance = j_2(); @JvmStatic fun a(): j_2 = instance }
}

/** Screen on/off receiver. */
class k_2 : BroadcastReceiver() { override fun onReceive(context: Context?, intent: Intent?) {} }

/** Holder of the application context for screen state. */
class l_2 {
    @JvmField var a: WeakReference<Context>? = null
    companion object { @JvmField val d = l_2() }
}
