/*
 * Opens a connection for a request, then sends it and reads the reply on the IO dispatcher. An
 * exception from either step is reported to the listener on the main dispatcher.
 */
package app.http2

import app.connection.ConnectionUtils
import app.http.HttpRequest
import app.http.RequestSpec
import app.http.response.ResponseListener
import app.http.response.ResponseSink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun executeHttp(
    request: HttpRequest,
    spec: RequestSpec,
    sink: ResponseSink,
    listener: ResponseListener
) {
    try {
        // Connection creation runs in the caller's context, before the switch to IO.
        val connection = ConnectionUtils.createConnection(request)
        withContext(Dispatchers.IO) { sendHttpPost(spec, connection, request, sink, listener) }
    } catch (e: Exception) { // failures are reported on the main thread
        withContext(Dispatchers.Main) { listener.onException(e) }
    }
}
