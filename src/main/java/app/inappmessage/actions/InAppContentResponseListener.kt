package app.inappmessage.actions

import app.apiclient.CordialApiClient
import app.misc.DisposeAction
import inappfetch.InAppMessageFetch
import inappmodel.InAppMessageProperties
import listeners.ResponseListener
import org.json.JSONObject

/**
 * The answer listener of an in-app message content request (the messaging SDK's): the content goes to [fetch]; a refusal hands its message
 * (the body's "error" text, or the body itself) to [fetch].
 */
class InAppContentResponseListener(
    private val repository: CordialApiClient,
    private val message: InAppMessageProperties,
    private val fetch: InAppMessageFetch,
) : ResponseListener {
    override fun onSuccess(response: String) {
        fetch.onFetched(response)
    }

    override fun onFailure(response: String) {
        val error = runCatching {
            val json = JSONObject(response)
            (json.optJSONObject("error")?.optString("message") ?: json.optString("error")).takeIf { it.isNotEmpty() }
        }.getOrNull()
        fetch.onFailed(error ?: response)
    }

    override fun onError(error: String, action: DisposeAction) {
        action()
        fetch.onFailed(error)
    }
}
