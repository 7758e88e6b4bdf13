package webview.hooks

import android.net.Uri

/**
 * Accepts URLs whose lowercased host is the site domain or a dot-suffixed subdomain; null fails.
 */
val SiteDomainPredicate: (String?) -> Boolean = { url ->
    val host = url?.let { Uri.parse(it).host }?.lowercase()
    host != null && (host == "news.example" || host.endsWith(".news.example"))
}
