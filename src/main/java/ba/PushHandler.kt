package ba

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import notifier.NotificationHelper

/**
 * The messaging SDK's push entry for the app's own FCM service: a received message is shown the
 * way the SDK shows its pushes, a new or fetched token is handed to the SDK.
 */
class PushHandler {
    fun onMessageReceived(context: Context, message: RemoteMessage) {
        NotificationHelper.handleMessage(context, message)
    }

    fun updateToken(context: Context, token: String) {
        NotificationHelper.handleToken(context, token)
    }

    /** A token fetched from Firebase is handled as a new one. */
    fun handleRegisteredToken(context: Context, token: String) {
        updateToken(context, token)
    }
}
