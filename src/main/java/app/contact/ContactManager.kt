package app.contact

import analytics.AnalyticsTracker
import android.content.SharedPreferences
import app.contacts.CommentsFocusReset
import app.contacts.ContactCacheReset
import app.contacts.HasPushToken
import app.contacts.LogEmptyContactRequests
import app.contacts.LogMissingPushToken
import app.contacts.SaveRequestOffline
import app.contacts.SaveRequestWithoutJwt
import app.contacts.SettingsOpener
import app.contacts.UpsertContactsRequest
import app.cordial.client.CordialClientConfig
import app.error.ApiError
import app.logging.CordialLog
import app.messaging.lambdas.ConditionalLambda
import app.messaging.lambdas.EmptyCheckLambda
import app.model2.ContactStatus
import app.model2.ResponseData
import app.session.SessionStep
import app.session.SessionHelper
import attribution.AdsRepository
import app.storage.CordialPreferences
import consent.SdkSecurityUseCase
import app.welnotec.WelnoTecState
import contactsync.saveContact
import app.db.DatabaseHolder
import app.storage.StorageKey
import kotlinx.coroutines.Job

/**
 * Sends contact upserts to the Cordial platform and caches them when they cannot be delivered.
 */
class ContactManager(
    val contactRepository: CordialClientConfig,
    val preferences: CordialPreferences,
    val apiCaller: ApiError,
    val cacheManager: DatabaseHolder,
    val messageAttribution: AdsRepository,
    val analytics: AnalyticsTracker?,
    val sdkSecurityUseCase: SdkSecurityUseCase
) : SessionHelper() {

    /** Cancelled (TimestampResetLambda) once a cached contact was sent; none is held unless set. */
    var subscription: Job? = null

    /**
     * Sends an `upsertContact` request (or caches it for later processing).
     */
    fun sendContactRequest(
        requestList: List<ResponseData>,
        cachedRequest: ContactPayload?
    ) {
        // All branch actions are built up front; only the ones chosen below are invoked.
        val hasJwtToken = SettingsOpener(this, 0)
        val markPending = CommentsFocusReset(this, 0)
        val saveRequestWithoutJwt = SaveRequestWithoutJwt(this, requestList, cachedRequest)
        val isNetworkAvailable = EmptyCheckLambda(this, 1)
        val saveRequestOffline = SaveRequestOffline(this, requestList, cachedRequest)
        val hasPushToken = HasPushToken(this, requestList)
        val logMissingPushToken = LogMissingPushToken
        val hasRequests = ConditionalLambda(requestList, 2)
        val resetContactCache = ContactCacheReset(this, requestList, cachedRequest)
        val logEmptyRequests = LogEmptyContactRequests

        val task = SessionStep(
            hasJwtToken,
            null,
            markPending,
            saveRequestWithoutJwt
        )

        // If hasRequests is false, only logEmptyRequests runs. Otherwise
        // resetContactCache always runs first. Then, if hasPushToken is false,
        // logMissingPushToken runs; if true, isNetworkAvailable chooses between task.checkAndRun and
        // saveRequestOffline. A null singleton is skipped by ?.
        if (hasRequests.invoke() as Boolean) {
            resetContactCache.invoke()
            if (hasPushToken.invoke() as Boolean) {
                if (isNetworkAvailable.invoke() as Boolean) {
                    task.checkAndRun()
                } else {
                    saveRequestOffline.invoke()
                }
            } else {
                logMissingPushToken?.invoke()
            }
        } else {
            logEmptyRequests?.invoke()
        }

        // This runs after whichever branch above was taken.
        runIfPending(UpsertContactsRequest(this, requestList, cachedRequest))
    }

    /**
     * Re-sends the stored primary key unless the stored login state says the contact is logged out.
     *
     * @param showLog Whether to emit an info entry to the log stream.
     */
    fun selfHeal(showLog: Boolean) {
        val sharedPreferences = preferences.sharedPreferences as SharedPreferences
        // A missing IS_LOGGED_IN key counts as logged in, so a device with no stored state still
        // self-heals. Only an explicit false skips the resend.
        if (!sharedPreferences.contains("IS_LOGGED_IN") || sharedPreferences.getBoolean("IS_LOGGED_IN", false)) {
            // attributes is null and isSelfHeal is true, so only the stored primary key is
            // re-sent.
            sendContact(preferences.get(StorageKey.PRIMARY_KEY), null, true)

            if (showLog) {
                CordialLog.info("Sending contact self-healing request")
            }
        }
    }

    fun sendContact(
        contact: String?,
        attributes: HashMap<String, Any>?,
        isSelfHeal: Boolean
    ) {

        // A null contact is sent as an empty name.
        val contactValue = contact ?: ""
        val responseData = ResponseData(0).apply {
            name = contactValue
            this.attributes = attributes
            enabled = isSelfHeal
            type = preferences.get(StorageKey.DEVICE_ID)
            // description stays null when no FIREBASE_TOKEN key has been stored, instead of
            // reading a default value.
            description = if ((preferences.sharedPreferences as SharedPreferences).contains("FIREBASE_TOKEN")) {
                preferences.get(StorageKey.FIREBASE_TOKEN)
            } else {
                null
            }
            content = ContactStatus.fromValue(
                preferences.get(StorageKey.NOTIFICATION_STATUS)
            )
        }

        // Direct sends always pass a null cachedRequest.
        sendContactRequest(listOf(responseData), null)
    }

    companion object {
        /**
         * Stores requests locally when live delivery fails.
         */
        @JvmStatic
        fun handleFailure(
            contactManager: ContactManager,
            cachedRequest: ContactPayload?,
            requestList: List<ResponseData>,
            message: String,
            onSuccess: (() -> Unit)?
        ) {
            // Without a payload, only requestList[0] is re-queued, and an empty list throws
            // IndexOutOfBoundsException. With a payload nothing is cached: onSuccess runs and the
            // pending flag is reset.
            if (cachedRequest == null) {
                val itemForResend = requestList[0]
                CordialLog.info("$message : ${itemForResend.name}")
                val apiCaller = contactManager.apiCaller
                apiCaller.launchTask { apiCaller.saveContact(itemForResend, onSuccess) }
            } else {
                onSuccess?.invoke()
                WelnoTecState.contactPending.set(false)
            }
        }
    }
}
