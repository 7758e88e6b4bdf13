/*
 * A callback that opens the system Settings screen through the detail activity when invoked.
 */
package app.detail

import android.content.Intent
import android.provider.Settings
import com.velvera.android.detail.common.DetailPageActivity

class OpenSettingsAction(
    val activity: DetailPageActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
