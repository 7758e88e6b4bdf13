package com.velvera.commonutils

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Tells the app's own links apart. */
object UrlUtils {
    internal val SITE_HOSTS = listOf("portal.example", "bulletin.example")

    /** A post's page on the app's sites: http(s), a site host, and an author/slug path. */
    @JvmStatic
    fun isArticleUrl(url: String?): Boolean {
        val parsed = url?.toHttpUrlOrNull() ?: return false
        val host = parsed.host.lowercase()
        if (SITE_HOSTS.none { host == it || host.endsWith(".$it") }) return false
        return parsed.pathSegments.filter { it.isNotEmpty() }.size >= 2
    }

    /** A link on the app's own sites (http or https, a site host or one of its subdomains). */
    @JvmStatic
    fun isBuzzfeedUrl(url: String?): Boolean {
        val host = url?.toHttpUrlOrNull()?.host?.lowercase() ?: return false
        return SITE_HOSTS.any { host == it || host.endsWith(".$it") }
    }

    /** Whether [url] is not a tag page (a path starting with "tag", such as /tag/summer). */
    @JvmStatic
    fun isNotTagPage(url: String?): Boolean =
        url?.toHttpUrlOrNull()?.pathSegments?.firstOrNull { it.isNotEmpty() } != "tag"
}
