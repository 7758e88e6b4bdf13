package listeners

import app.misc.DisposeAction

/**
 * What an SDK request hands its outcome to: a 2xx answer, a rejected answer (its body), or an
 * error before any answer (with the action that releases what the request held).
 */
interface ResponseListener {
    fun onSuccess(response: String)
    fun onFailure(response: String)
    fun onError(error: String, action: DisposeAction)
}
