package ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.velvera.commonutils.ActivityCallbacksAdapter
import java.lang.ref.WeakReference

/**
 * Opens links from the app's screens and knows which screen is in front (for the events that name
 * it). [initialize] is called once the app starts its first screen.
 */
object Navigator {
    private var front: WeakReference<Activity>? = null
    private var initialized = false

    /** Starts following which activity is in front. */
    @JvmStatic
    @Synchronized
    fun initialize(app: Application) {
        if (initialized) return
        initialized = true
        app.registerActivityLifecycleCallbacks(object : ActivityCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                front = WeakReference(activity)
            }
        })
    }

    /** The name of the screen in front, else the app's package. */
    @JvmStatic
    fun getScreenName(context: Context): String =
        front?.get()?.javaClass?.simpleName ?: context.packageName

    /** Opens [url] with the app that handles it ([flags]: the caller's default-argument mask, unused). */
    @JvmStatic
    fun open(activity: Activity, flags: Int, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Opens [url] with the app that handles it, from any context (the settings rows' styled context). */
    @JvmStatic
    fun openWebPage(context: Context, flags: Int, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
