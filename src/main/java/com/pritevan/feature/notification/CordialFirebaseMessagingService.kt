package com.pritevan.feature.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import notification.push.ShowNotificationAction
import notification.push.TokenCallbackAction

/**
 * The messaging SDK's FCM service: a received message is shown as a notification, a new token is
 * handed to the SDK.
 */
class CordialFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        ShowNotificationAction(this, message).invoke()
    }

    override fun onNewToken(token: String) {
        TokenCallbackAction(this, token).invoke()
    }
}
