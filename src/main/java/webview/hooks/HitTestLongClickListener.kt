/*
 * Stores each long-pressed WebView's hit test on its owner and returns false so normal long-press
 * handling still runs.
 */
package webview.hooks

import android.view.View
import android.webkit.WebView

class HitTestLongClickListener(private val owner: HitTestHook) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val webView = v as? WebView
        if (webView != null) {
            owner.lastHitTestResult = webView.hitTestResult
        }
        return false
    }
}
