/*
 * On an app-background message, calls f.h with the application between start and end log lines,
 * but only when the client currently holds an SDK.
 */
package app.events3

import app.nielsen.NielsenClient
import app.payloads.AppBackgroundPayload
import com.velvera.android.BuzzFeedApplication
import app.request.f

@Suppress("UNUSED_PARAMETER")
class AppInBackgroundHandler(
    private val sdkHolder: NielsenClient,
    private val application: BuzzFeedApplication
) : Function1<Any, Unit> {
    override fun invoke(message: Any) {
        // Any message that is not an AppBackgroundPayload makes this cast throw
        // ClassCastException.
        val payload = message as AppBackgroundPayload
        val sdk = sdkHolder.sdk
        // With no SDK the message is dropped without any log.
        if (sdk != null) {
            sdk.appLogger?.log('I', "appInBackground API - Started")
            f.h(application)
            sdk.appLogger?.log('I', "appInBackground API - Ended")
        }
    }
}
