/*
 * Wraps a messaging service and a received message as a no-argument function that, when invoked,
 * passes both to NotificationHelper.handleMessage.
 */
package notification.push

import com.pritevan.feature.notification.CordialFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import notifier.NotificationHelper

internal class ShowNotificationAction(
    private val service: CordialFirebaseMessagingService,
    private val message: RemoteMessage
) : () -> Unit {
    override fun invoke() {
        NotificationHelper.handleMessage(service, message)
    }
}
