/*
 * On an app-foreground message, calls f.i with the application between start and end log lines,
 * only when the client holds an SDK.
 */
package app.events3

import app.nielsen.NielsenClient
import app.payloads.AppForegroundPayload
import com.velvera.android.BuzzFeedApplication
import app.request.f

class AppInForegroundHandler(
    private val sdkHolder: NielsenClient,
    private val application: BuzzFeedApplication
) : Function1<Any, Unit> {
    override fun invoke(message: Any) {
        // A message of any other type makes this cast throw ClassCastException.
        val payload = message as AppForegroundPayload
        val sdk = sdkHolder.sdk
        // Without an SDK nothing happens.
        if (sdk != null) {
            sdk.appLogger?.log('I', "appInForeground API - Started")
            f.i(application)
            sdk.appLogger?.log('I', "appInForeground API - Ended")
        }
    }
}
