package app.apiclient

import app.auth.RequestBuilder
import com.google.android.gms.internal.ads.wu0
import kotlinx.coroutines.CoroutineDispatcher
import requests.RequestSpec

/**
 * The messaging SDK's client for in-app message content: [requestSender] sends, the SDK's own
 * endpoints ([urlConfig]) are called with the JWT guard [sdkClient], a message's own content url
 * with no guard ([externalClient]); its work runs on [dispatcher].
 */
class CordialApiClient(
    val requestSender: RequestSpec,
    val sdkClient: RequestBuilder,
    val dispatcher: CoroutineDispatcher,
    val urlConfig: wu0,
) {
    val externalClient: RequestBuilder? = null
}
