package app.messaging

import app.session.SessionHelper
import com.google.android.gms.internal.ads.gz

/**
 * The messaging SDK's in-app message sync: whether it has been bootstrapped on this run, and the
 * preference store that keeps the timestamp of the last in-app message it took in.
 */
class MessagingManager(val timestampStore: gz) : SessionHelper() {
    var bootstrapped: Boolean = false

    /** The in-app message manager ([app.inappmessage.InAppMessageManager]) refreshed once a batch of messages is stored. */
    var inAppMessages: Any? = null
}
