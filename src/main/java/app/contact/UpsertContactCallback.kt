/*
 * Reacts to the result of an upsert contact request. The three-argument constructor keeps the
 * manager, the request list and an optional cached payload. The no-argument constructor instead
 * puts three HashMaps into the same Any? fields, and addPair fills them. The listener methods cast
 * the fields back, so they need the three-argument form, while addPair needs the map form. A null
 * payload means a live request, and a non-null payload means a cached resend.
 */
package app.contact

import app.db.ClearUnsetContactTask
import app.logging.CordialLog
import app.messaging.lambdas.TimestampResetLambda
import app.misc.DisposeAction
import app.model2.ResponseData
import app.utils.TimeUtils
import com.pritevan.api.CordialApiConfiguration
import app.welnotec.WelnoTecState
import contactsync.clearContacts
import listeners.ResponseListener
import app.storage.StorageKey

/**
 * Handles the outcome of an upsert contact request and caches the request for retry if needed.
 *
 * The no-argument form instead keeps three lookup maps in the same fields, filled through [addPair].
 */
class UpsertContactCallback : ResponseListener {

    val contactManager: Any?
    val cachedRequest: Any?
    val requestList: Any?

    constructor() {
        contactManager = HashMap<Any?, Any?>()
        cachedRequest = HashMap<Any?, Any?>()
        requestList = HashMap<Any?, Any?>()
    }

    constructor(
        contactManager: ContactManager?,
        requestList: List<ResponseData>?,
        cachedRequest: ContactPayload?
    ) {
        this.contactManager = contactManager
        this.cachedRequest = cachedRequest
        this.requestList = requestList
    }

    /**
     * Maps requestId to timestamp, timestamp back to requestId, and requestId to index; a repeated
     * key overwrites its earlier entry.
     */
    @Suppress("UNCHECKED_CAST")
    fun addPair(index: Int, requestId: String?, timestamp: String?) {
        (contactManager as HashMap<Any?, Any?>)[requestId] = timestamp
        (cachedRequest as HashMap<Any?, Any?>)[timestamp] = requestId
        (requestList as HashMap<Any?, Any?>)[requestId] = index
    }

    /**
     * The logged-in flag and the last-set timestamp are saved before either branch, so both paths
     * record the success.
     */
    override fun onSuccess(response: String) {
        val manager = contactManager as ContactManager
        manager.preferences.put(StorageKey.IS_LOGGED_IN, true)
        manager.preferences.put(StorageKey.LAST_SET_CONTACT_TIMESTAMP, TimeUtils.formatTimestamp())

        val payload = cachedRequest as ContactPayload?
        if (payload == null) {
            // Live request: analytics must be non-null on this path because of the !! operator.
            manager.analytics!!.onContactUpserted()
        } else {
            // Cached resend: payload.first must be a ContactManager and payload.second a callback
            // or null. Both caches are cleared, then the pending flag is dropped, and the lambda
            // runs last.
            val clearCacheLambda = TimestampResetLambda(manager, 1)
            val payloadManager = payload.first as ContactManager
            val cacheManager = payloadManager.cacheManager
            cacheManager.execute(ClearUnsetContactTask(cacheManager, null, null))
            val apiCaller = payloadManager.apiCaller
            apiCaller.launchTask { apiCaller.clearContacts(payload.second as (() -> Unit)?) }
            CordialLog.info("Upsert contact sent, clearing set contact and unset contact cache")
            WelnoTecState.contactPending.set(false)
            clearCacheLambda.invoke()
        }

        // Creates the shared configuration if it is missing, so the notification status check
        // always has an instance.
        if (CordialApiConfiguration.instance == null) {
            CordialApiConfiguration.instance = CordialApiConfiguration()
        }
        CordialApiConfiguration.instance!!.checkNotificationStatus()
    }

    /**
     * Only a cached resend clears the pending flag; a failed live request only logs.
     */
    override fun onFailure(response: String) {
        if ((cachedRequest as ContactPayload?) != null) {
            WelnoTecState.contactPending.set(false)
        }
        CordialLog.error("Failed to upsert contact due to the error: $response")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: String, onSuccess: DisposeAction) {
        val message = "Failed to upsert contact due to the error: $error, saving upsert contact request to the cache"
        // With no payload, handleFailure saves requestList[0] for resend, so the list must be
        // non-empty; with a payload, it runs the callback and clears the pending flag.
        ContactManager.handleFailure(
            contactManager as ContactManager,
            cachedRequest as ContactPayload?,
            requestList as List<ResponseData>,
            message,
            onSuccess
        )
    }
}
