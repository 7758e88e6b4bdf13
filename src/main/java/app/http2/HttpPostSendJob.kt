/*
 * Writes the body only for POST requests. It then gathers the status, URL, headers and either the
 * success or the error text into one HttpResponse, which goes with the listener to the sink.
 */
package app.http2

import app.http.HttpMethod
import app.http.HttpRequest
import app.http.RequestSpec
import app.http.response.HttpResponse
import app.http.response.ResponseListener
import app.http.response.ResponseSink
import app.logging2.readAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

suspend fun sendHttpPost(
    spec: RequestSpec,
    connection: HttpURLConnection,
    request: HttpRequest,
    sink: ResponseSink,
    listener: ResponseListener
) {
    if (request.method == HttpMethod.POST) withContext(Dispatchers.IO) { writeBody(request, connection) }
    // Only status 200 reads inputStream; for example, a 201 is read from errorStream. A null
    // stream leaves its text null.
    val inText = if (connection.responseCode == 200) connection.inputStream?.let { readAll(it.bufferedReader()) } else null
    val errorText = if (connection.responseCode != 200) connection.errorStream?.let { readAll(it.bufferedReader()) } else null
    val response = HttpResponse(
        connection.responseCode,
        connection.url,
        inText,
        errorText,
        connection.headerFields,
        request.method
    )
    sink.consume(response, listener)
}
