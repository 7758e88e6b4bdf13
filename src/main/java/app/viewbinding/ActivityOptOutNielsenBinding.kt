/*
 * Holds the opt-out screen's root, spinner, toolbar and web view, all passed to the constructor.
 * Unlike the other bindings here, it has no inflate or bind of its own.
 */
package app.viewbinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of layout activity_opt_out_nielsen, bound by NielsenOptOutActivity. */
class ActivityOptOutNielsenBinding(
    private val rootView: ConstraintLayout,
    val spinner: ProgressBar,
    val toolbar: Toolbar,
    val webView: WebView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
