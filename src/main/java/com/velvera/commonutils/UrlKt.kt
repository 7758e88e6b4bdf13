package com.velvera.commonutils

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The canonical absolute form of [url]; a relative [url] is resolved against [base]. Null when
 * neither gives an http(s) URL.
 */
fun normalizeUrl(url: String?, base: String?): String? {
    if (url.isNullOrBlank()) return null
    return (url.trim().toHttpUrlOrNull() ?: base?.toHttpUrlOrNull()?.resolve(url.trim()))?.toString()
}

/** A link to one of the app's own sites (http or https, a site host or one of its subdomains). */
fun String.isInternalUrl(): Boolean {
    val parsed = toHttpUrlOrNull() ?: return false
    val host = parsed.host.lowercase()
    return UrlUtils.SITE_HOSTS.any { host == it || host.endsWith(".$it") }
}
