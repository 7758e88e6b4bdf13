package app.messaging

import app.logging.CordialLog
import app.messaging.lambdas.MessageFetchAction
import app.session.SessionHelper
import app.storage.CordialPreferences
import app.inappmessage.InAppMessageManager
import app.result.ResultRepository
import app.welnotec.WelnoTecRepository
import consent.SdkSecurityUseCase
import cordial3.CordialRequestBodyConverter

/**
 * The messaging SDK's in-app message sync: whether it has been bootstrapped on this run, and the
 * preference store that keeps the timestamp of the last in-app message it took in.
 */
class MessagingManager(
    val timestampStore: CordialPreferences,
    val cordialRequests: CordialRequestBodyConverter<*>,
    inAppMessageManager: InAppMessageManager?,
    val welnoTecRepository: WelnoTecRepository,
    val messageStore: ResultRepository,
    val sdkSecurityUseCase: SdkSecurityUseCase
) : SessionHelper() {
    var bootstrapped: Boolean = false

    /** The in-app message manager ([app.inappmessage.InAppMessageManager]) refreshed once a batch of messages is stored. */
    var inAppMessages: Any? = inAppMessageManager

    /** Fetches the contact's messages (MessageFetchAction) when the network is there and a JWT is held; without a JWT one is asked for. */
    fun flush() {
        if (isNetworkAvailable()) {
            if (hasJwtToken()) pending = true else SdkSecurityUseCase.updateJwt(sdkSecurityUseCase)
        }
        runIfPending { MessageFetchAction(this)() }
    }

    /** A messages fetch that got no list (an error or a refused answer). */
    fun onError(error: String) {
        CordialLog.error("Failed to fetch in-app messages due to the error: $error")
    }
}
