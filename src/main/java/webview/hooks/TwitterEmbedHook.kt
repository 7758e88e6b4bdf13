/*
 * Prepares a WebView to render a tweet embed. setUp enables scripting, DOM storage and autoplay,
 * and each page load pads the body and sets the tweet's theme from night mode. Navigation stays in
 * the WebView only for the listed hosts with the listed schemes.
 */
package webview.hooks

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * WebViewHook that configures the WebView for Twitter embeds and hands navigation
 * outside the Twitter hosts to [urlHandler].
 */
class TwitterEmbedHook(
  private val urlHandler: (url: String) -> Unit
) : WebViewHook {

  @SuppressLint("SetJavaScriptEnabled")
  override fun setUp(webView: WebView) {
    webView.settings.apply {
      javaScriptEnabled = true
      mediaPlaybackRequiresUserGesture = false
      domStorageEnabled = true
      // Compatibility mode lets the page load some insecure subresources instead of blocking all
      // of them.
      mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
  }

  /**
   * The theme is read from the WebView's resources at each load: the tweet gets "dark" only when
   * the night-mode bits equal UI_MODE_NIGHT_YES, and "light" otherwise. Script errors are
   * swallowed.
   */
  override fun onPageLoaded(webView: WebView, url: String?) {
    // Add bottom padding and apply the current theme to the tweet
    webView.evaluateJavascript(
      """
            (function(){
              try {
                document.body.style.paddingBottom = '2px';
                var el = document.getElementsByClassName('twitter-tweet')[0];
                if (el) el.setAttribute('data-theme', '${
        if ((webView.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
      }');
              } catch(e) {}
            })();
        """.trimIndent(), null
    )
  }

  override fun shouldOverrideUrlLoading(
    view: WebView,
    request: WebResourceRequest
  ): Boolean? {
    // A missing host becomes empty, which matches no listed host, so such URLs go to urlHandler.
    val host = request.url.host?.lowercase() ?: ""
    val allowedHosts = listOf(
      "twitter.com", "x.com", "t.co", "twimg.com",
      "platform.twitter.com", "publish.twitter.com"
    )
    // Exact or dot-suffix match: mobile.twitter.com passes, but nottwitter.com does not.
    val matchesHost = allowedHosts.any { host == it || host.endsWith(".$it") }
    val allowedSchemes = listOf("https", "http", "about", "data", "blob")
    val isAllowedScheme = request.url.scheme in allowedSchemes
    // Returning false keeps the load in this WebView; anything else is handed to urlHandler and
    // consumed with true.
    if (matchesHost && isAllowedScheme) return false

    urlHandler(request.url.toString())
    return true
  }
}
