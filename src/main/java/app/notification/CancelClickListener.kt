/*
 * Click handler that closes the notification permission education screen, returning a cancelled
 * result with an empty intent.
 */
package app.notification

import android.app.Activity
import android.content.Intent
import android.view.View
import com.pritevan.feature.notification.permission.ui.NotificationPermissionEducationUIActivity

class CancelClickListener(val activity: NotificationPermissionEducationUIActivity):
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.setResult(Activity.RESULT_CANCELED, Intent())
        activity.finish()
    }
}
