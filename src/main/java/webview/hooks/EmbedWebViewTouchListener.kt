/*
 * Turns a finger lift on an EmbedWebView into a clickListener call with the current URL and
 * consumes the event only then; other events, or a missing listener or URL, pass through.
 */
package webview.hooks

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.velvera.android.detail.cells.webview.EmbedWebView

class EmbedWebViewTouchListener(private val webView: EmbedWebView) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val hitTest: WebView.HitTestResult = webView.hitTestResult
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                if (webView.clickListener != null) {
                    webView.url?.let {
                        webView.clickListener?.onClick(it)
                        return true
                    }
                }
            }
        }
        return false
    }
}
