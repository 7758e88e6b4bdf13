package app.analytics4

import app.payloads.VisibilityPayload
import calrolin.CalrolinScreenEvents
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import kotlin.jvm.internal.Lambda

/**
 * delegate 0 expects a CalrolinV3Client and a VisibilityPayload. Otherwise the activity's menu is
 * invalidated and the argument is not read.
 */
class VisibilityEventHandler(private val client: Any, private val delegate: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(target: Any?) {
        when (delegate) {
            0 -> {
                val payload = target as VisibilityPayload
                // A visible payload reports show, otherwise hide.
                val type = if (payload.visible) ContentActionType.show else ContentActionType.hide
                CalrolinScreenEvents.sendContentAction(client as CalrolinV3Client, type, payload.actionValue, payload)
            }
            else -> (client as DetailPageActivity).invalidateOptionsMenu()
        }
    }
}
