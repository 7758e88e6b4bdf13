package app.concurrency

import java.net.URLEncoder

/** Encodes one ad-targeting value for a URL (UTF-8 form encoding). */
object UrlEncoder {
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
