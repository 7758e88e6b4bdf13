/*
 * Logs a request's text body, then writes it to the connection as UTF-8 bytes.
 */
package app.http2

import app.http.HttpRequest
import app.logging.CordialLog
import java.net.HttpURLConnection

suspend fun writeBody(request: HttpRequest, connection: HttpURLConnection) {
    val body = request.body
    // With no body nothing is logged or written, and the output stream is never requested.
    if (body != null) {
        CordialLog.debug("${connection.requestMethod} ${connection.url} : $body")
        val bytes = body.toByteArray(Charsets.UTF_8)
        connection.outputStream.write(bytes, 0, bytes.size)
    }
}
