package app.messaging

import app.session.SessionHelper
import com.google.android.gms.internal.ads.gz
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
    val timestampStore: gz,
    val cordialRequests: CordialRequestBodyConverter<*>,
    inAppMessageManager: InAppMessageManager?,
    val welnoTecRepository: WelnoTecRepository,
    val messageStore: ResultRepository,
    val sdkSecurityUseCase: SdkSecurityUseCase
) : SessionHelper() {
    var bootstrapped: Boolean = false

    /** The in-app message manager ([app.inappmessage.InAppMessageManager]) refreshed once a batch of messages is stored. */
    var inAppMessages: Any? = inAppMessageManager
}
