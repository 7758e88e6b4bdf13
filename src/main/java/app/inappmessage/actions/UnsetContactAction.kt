/*
 * Deferred action whose constructor picks one of two modes: the in-app form fetches a message's
 * content, and the contact form reports an unset-contact failure caused by a missing network.
 * Fields first and second hold each mode's values in a different order, so invoke and fetchMessage
 * cast them back by kind. A fetch uses the message's own url while it is present, unexpired and
 * not stale, and otherwise the SDK endpoint built from the message id. It is sent through
 * cacheRepository's requestSender with an InAppContentResponseListener.
 */
package app.inappmessage.actions

import app.model.StringPair
import app.inappmessage.InAppMessageCallback
import app.inappmessage.InAppMessageManager
import app.session.SessionHelper
import app.utils.TimeUtils
import app.http.HttpMethod
import app.http.HttpRequest
import com.google.android.gms.internal.ads.c
import requests.send
import inappfetch.InAppMessageFetch
import inappmodel.InAppMessageProperties
import app.contact2.UnsetContactCallback
import app.contact2.ContactUnsetter

class UnsetContactAction private constructor(
    private val kind: Int,
    private val owner: SessionHelper,
    private val first: Any?,
    private val second: Any?
) : () -> Unit {

    constructor(
        inAppManager: InAppMessageManager,
        message: InAppMessageProperties,
        messageCallback: InAppMessageCallback
    ) : this(0, inAppManager, message, messageCallback)

    constructor(
        request: StringPair,
        contactUseCase: ContactUnsetter,
        callback: UnsetContactCallback?
    ) : this(1, contactUseCase, callback, request)

    override fun invoke() {
        when (kind) {
            0 -> fetchMessage()
            else -> (owner as ContactUnsetter).handleUnsetContactError(
                first as UnsetContactCallback?,
                second as StringPair,
                "Failed to unset contact because there is no network connection, saving unset contact request to the cache",
                null
            )
        }
    }

    private fun fetchMessage() {
        val inAppManager = owner as InAppMessageManager
        val repository = inAppManager.cacheRepository
        val messageCallback = second as InAppMessageCallback
        val message = first as InAppMessageProperties
        val fetch = InAppMessageFetch(inAppManager, message, messageCallback)
        val expireAt = message.urlExpireAt
        val url = message.url
        // For example, a stale message with a valid, unexpired url is still fetched from
        // /mobile/message/{id}.
        val requestUrl = if (url != null && !isUrlExpired(expireAt) && !message.stale) {
            url
        } else {
            "${repository.urlConfig.c()}/mobile/message/${message.id}"
        }
        // Without a usable message url the SDK endpoint is requested instead.
        val usesSdkEndpoint = url == null || isUrlExpired(expireAt) || message.stale
        val request = HttpRequest(null, requestUrl, HttpMethod.GET, withUserAgent = usesSdkEndpoint)
        // The SDK endpoint goes through sdkClient with a user agent, and a message's own url goes
        // through externalClient without one.
        val client = if (usesSdkEndpoint) repository.sdkClient else repository.externalClient
        repository.requestSender.send(request, client, InAppContentResponseListener(repository, message, fetch))
    }

    private fun isUrlExpired(expireAt: String?): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // A missing expiry counts as never expired, so the message url stays usable.
        return if (expireAt != null) {
            TimeUtils.isGreaterThan(currentTimeMillis, TimeUtils.parseTimestamp(expireAt))
        } else {
            false
        }
    }
}
