package ui

import android.app.Activity
import androidx.core.view.WindowCompat

/** Lets an activity draw behind the system bars. */
object EdgeToEdgeHelper {
    @JvmStatic
    fun applyTo(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
