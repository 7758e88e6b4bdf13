package webview.hooks

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.preference.PreferenceManager
import com.velvera.android.detail.buzz.UrlActionHandler

/**
 * WebViewHook that copies the app's stored session cookies into the WebView's cookie store.
 */
class CookieSyncHook(
  private val context: Context,
  private val allowedHostPredicate: ((String?) -> Boolean)?,
  private val externalUrlPredicate: UrlActionHandler?
) : WebViewHook {

  override fun setUp(webView: WebView) {
    val inAppBrowserUrl = webView.url
    syncCookies(inAppBrowserUrl)
  }

  override fun onPageLoaded(webView: WebView, url: String?) {
    // Sync cookies again for the loaded page
    syncCookies(url)
  }

  override fun shouldOverrideUrlLoading(
    view: WebView,
    request: WebResourceRequest
  ): Boolean? {
    // Handle external URLs
    val url = request.url.toString()
    if (externalUrlPredicate?.invoke(url) == true) {
      return true
    }
    return null // Let other hooks handle this
  }

  /**
   * Copies the app's stored session cookies into the WebView for the host of [url].
   */
  fun syncCookies(url: String?) {
    url ?: return
    val baseUrl = try {
      val uri = Uri.parse(url)
      "${uri.scheme}://${uri.host}"
    } catch (e: Exception) {
      return
    }
    if (allowedHostPredicate?.invoke(url) == false) return

    val cookieManager = CookieManager.getInstance()
    // Read cookies stored by the app
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    val cookieSet = prefs.getStringSet(
      "PREF_COOKIES",
      emptySet<String>()
    ) ?: emptySet<String>()

    // Extract only the relevant session cookie pairs (remove attributes)
    val cookiePairs = mutableListOf<String>()
    cookieSet.forEach { cookieString ->
      cookieString.split(";").forEach { pair ->
        val trimmed = pair.trim()
        if (trimmed.startsWith("bfauth_session=") || trimmed.startsWith("bf2-b_info=")) {
          cookiePairs.add(trimmed)
        }
      }
    }

    // Set each cookie pair in the WebView
    cookiePairs.forEach { cookie ->
      cookieManager.setCookie(baseUrl, cookie)
    }

    cookieManager.flush()
  }
}
