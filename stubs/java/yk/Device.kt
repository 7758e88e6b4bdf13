// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package yk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.WindowManager

/** Device metrics: a = window manager, c = density. */
object a_2 {
    @JvmField var a: WindowManager? = null
    @JvmField var c: Float = 1f
}

/** HDMI audio-plug receiver. */
class b_2 : BroadcastReceiver() { override fun onReceive(context: Context?, intent: Intent?) {} }
