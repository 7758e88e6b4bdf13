package app.userprofile

import app.payloads.ContentPayload
import calrolin.CalrolinScreenEvents
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType

/**
 * Single-argument callback: with [kind] 0 it closes the profile screen once the result is true,
 * otherwise it reports a navigate action for the given content payload.
 *
 * @property target The UserProfileActivity or the CalrolinV3Client, depending on [kind].
 */
class ResultHandler(
    val target: Any,
    val kind: Int
) : (Any) -> Unit {

    override fun invoke(success: Any) {
        when (kind) {
            0 -> {
                // A false result leaves the screen open. The bottom sheet is dismissed before finish().
                if (success as Boolean) {
                    val activity = target as UserProfileActivity
                    activity.dismissBottomSheet()
                    activity.finish()
                }
            }

            else -> {
                // Any kind other than 0 needs a CalrolinV3Client target and a ContentPayload
                // argument. The payload's name and the payload itself go to CalrolinScreenEvents.sendContentAction with navigate.
                val action = ContentActionType.navigate
                val value = success as ContentPayload
                val name = value.name
                CalrolinScreenEvents.sendContentAction(target as CalrolinV3Client, action, name, value)
            }
        }
    }
}
