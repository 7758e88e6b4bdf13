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
