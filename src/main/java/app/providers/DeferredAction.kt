/*
 * Zero-argument function chosen by kind. 0 returns the activity's default ViewModel creation
 * extras. 1 logs the missing-JWT message, runs an EventDispatcherAction on the dispatcher and
 * returns Unit. Any other kind returns SessionHelper.hasJwtToken().
 */
package app.providers

import androidx.appcompat.app.AppCompatActivity
import app.renrinix.RenriNixUploader
import dispatch.EventDispatcherAction
import app.events2.EventDispatcher
import app.logging.CordialLog
import app.session.SessionHelper

class DeferredAction(
    val target: Any,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = target as AppCompatActivity
                activity.defaultViewModelCreationExtras
            }

            1 -> {
                val action = EventDispatcherAction(target as EventDispatcher)
                CordialLog.info("Failed to send the events because the jwt is absent")
                action.invoke()
                Unit
            }

            else -> {
                target as RenriNixUploader
                SessionHelper.hasJwtToken()
            }
        }
    }
}
