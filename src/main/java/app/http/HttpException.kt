/*
 * Turns a Retrofit response into an exception whose message starts with the response's HTTP status
 * line.
 */
package app.http

import retrofit2.Response

class HttpException(
    response: Response<*>,
    message: String?,
) : RuntimeException() {
    override val message: String = run {
        response.raw().code
        when {
            // A null or empty message gives only the status, e.g. "HTTP 404 Not Found"; otherwise
            // ", " and the message follow it.
            message.isNullOrEmpty() -> formatStatus(response)
            else -> formatStatus(response) + ", " + message
        }
    }

    companion object {
        @JvmStatic
        fun formatStatus(response: Response<*>): String = with(response) { raw().run { "HTTP $code $message" } }
    }
}
