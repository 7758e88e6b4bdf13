package app.http

import androidx.compose.material3.d_2
import ku.z_2

class HttpException(
    response: z_2<*>,
    message: String?,
) : RuntimeException() {
    /**
     * For example "HTTP 404 Not Found, reason"; a null or empty message leaves only the status
     * part.
     */
    override val message: String = run {
        response.a.code()
        when {
            message.isNullOrEmpty() -> formatStatus(response)
            else -> d_2.b(formatStatus(response), ", ", message)
        }
    }

    companion object {
        @JvmStatic
        fun formatStatus(response: z_2<*>): String = with(response) { a.run { "HTTP ${code()} ${message()}" } }
    }
}
