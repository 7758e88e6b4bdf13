package app.http

/**
 * One request of the messaging clients: its JSON [body] (none for GET), [url] and [method]; the SDK's
 * own calls send its User-Agent and keys ([withUserAgent]) and follow redirects.
 */
data class HttpRequest(
    val body: String?,
    val url: String,
    val method: HttpMethod,
    val withUserAgent: Boolean = true,
    val followRedirects: Boolean = true,
)
