// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package tk

import android.view.View
import android.webkit.WebView

/** An ad session. */
abstract class a_2 {
    /** Starts the session. */
    abstract fun a()
}

/** Session configuration. */
class b_2

/** Session context: partner and WebView. */
class c_2(val partner: j_2, val webView: WebView)

/** Friendly obstruction purposes. */
enum class f { CLOSE_AD, VIDEO_CONTROLS, OTHER, NOT_VISIBLE }

/** Partner (name, version). */
class j_2

