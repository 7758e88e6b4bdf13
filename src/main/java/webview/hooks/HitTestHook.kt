/*
 * Records the WebView's last long-press hit test through a HitTestLongClickListener installed in
 * setUp, and forwards image URLs to the save and share lambdas. It never overrides navigation.
 */
package webview.hooks

import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.veltador.cells.CellLinkClickLambda
import app.veltador.cells.CellUrlClickLambda

class HitTestHook(
    private val developerConfig: CellUrlClickLambda,
    private val session: CellLinkClickLambda,
) : WebViewHook {
    /**
     * Null until the first long press, then replaced on each later one.
     */
    var lastHitTestResult: WebView.HitTestResult? = null

    /** Long-pressed image: save (code 50001) or share (code 50002) its url. */
    fun onSaveImage(url: String) = developerConfig(url)
    fun onShareImage(url: String) = session(url)

    override fun setUp(webView: WebView) {
        webView.setOnLongClickListener(HitTestLongClickListener(this))
    }

    override fun onPageLoaded(webView: WebView, url: String?) {
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean? = null
}
