package requests

import android.os.Handler
import android.os.Looper
import app.auth.RequestBuilder
import app.cordial.createConnection
import app.holder.ObjectHolder
import app.http.HttpMethod
import app.http.HttpRequest
import app.misc.DisposeAction
import listeners.ResponseListener

/**
 * Sends one [HttpRequest] of the messaging SDK with this client, off the main thread, and hands the
 * outcome to [listener] on the main thread: a 2xx answer to onSuccess with its body, any other
 * answer to onFailure with its error body, and a request that gets no answer to onError, with the
 * action that releases the [builder]'s JWT guard.
 */
fun RequestSpec.send(request: HttpRequest, builder: RequestBuilder?, listener: ResponseListener) {
    Thread {
        val outcome: () -> Unit = try {
            val connection = createConnection(request)
            try {
                if (request.method != HttpMethod.GET && request.body != null) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(request.body.toByteArray(Charsets.UTF_8)) }
                }
                val code = connection.responseCode
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
                if (code in 200..299) ({ listener.onSuccess(body) }) else ({ listener.onFailure(body) })
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            { listener.onError(e.toString(), DisposeAction(ObjectHolder(builder?.sdkSecurity))) }
        }
        Handler(Looper.getMainLooper()).post(outcome)
    }.start()
}
