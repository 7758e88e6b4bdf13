/*
 * Reports the page's content size back to native code. setUp registers a JavaScript bridge named
 * ResizeHandler, and each page load injects a script that calls it. The reported values reach
 * resizeCallback on the main thread via ResizeRunnable.
 */
package webview.hooks

import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.veltador.cells.ResizeHeightLambda

/**
 * WebViewHook that adds JavaScript to observe and respond to size changes in the WebView content.
 */
class ResizeObserverHook(
  val resizeCallback: ResizeHeightLambda,
) : WebViewHook {

  /**
   * Keeps the bridge from being registered twice when setUp runs again on this hook.
   */
  private var javascriptInterfaceAdded = false

  override fun setUp(webView: WebView) {
    if (!javascriptInterfaceAdded) {
      webView.addJavascriptInterface(ResizeJavascriptInterface(), "ResizeHandler")
      javascriptInterfaceAdded = true
    }
  }

  /**
   * The script reports immediately, again after 100 ms, and on load and resize events, so late
   * layout changes also arrive.
   */
  override fun onPageLoaded(webView: WebView, url: String?) {
    // Add the resize observer script
    webView.evaluateJavascript(
      """(function() {
    function notifyResize() {
        var width = document.body ? document.body.scrollWidth : document.documentElement.scrollWidth;
        var height = document.body ? document.body.scrollHeight : document.documentElement.scrollHeight;
        window.ResizeHandler.onResize(width, height);
    }
    window.addEventListener('load', notifyResize);
    window.addEventListener('resize', notifyResize);
    setTimeout(notifyResize, 100);
    notifyResize();
})();""", null
    )
  }

  override fun shouldOverrideUrlLoading(
    view: WebView,
    request: WebResourceRequest
  ): Boolean? = null // Let other hooks/delegates handle URL loading

  inner class ResizeJavascriptInterface {
    @JavascriptInterface
    fun onResize(x: Float, y: Float) {
      // Bridge calls arrive on a WebView background thread, so the callback is posted to the main
      // looper.
      android.os.Handler(android.os.Looper.getMainLooper()).post(ResizeRunnable(this@ResizeObserverHook, x, y))
    }
  }
}
