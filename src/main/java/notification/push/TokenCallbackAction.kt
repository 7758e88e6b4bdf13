/*
 * A no-argument function holding a service and a token that forwards both to
 * NotificationHelper.handleToken when invoked.
 */
package notification.push

import com.pritevan.feature.notification.CordialFirebaseMessagingService
import notifier.NotificationHelper

internal class TokenCallbackAction(
    private val service: CordialFirebaseMessagingService,
    private val token: String
) : () -> Unit {
    override fun invoke() {
        NotificationHelper.handleToken(service, token)
    }
}
