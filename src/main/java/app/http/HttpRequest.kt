package app.http

/** One request of the messaging clients: its JSON [body] (none for GET), [url] and [method]. */
data class HttpRequest(
    val body: String?,
    val url: String,
    val method: HttpMethod,
)
