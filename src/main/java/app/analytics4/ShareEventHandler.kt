/*
 * Chooses by delegate between reporting a VideoUrlPayload as a share content action using its
 * value, and asking a ContactManager to self-heal when handed an empty list; a non-empty list does
 * nothing.
 */
package app.analytics4

import app.contact.ContactManager
import app.payloads.VideoUrlPayload
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import kotlin.jvm.internal.Lambda

class ShareEventHandler(private val target: Any, private val delegate: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(target: Any?) {
        when (delegate) {
            0 -> {
                val payload = target as VideoUrlPayload
                // The constructor property is read through this.target because the invoke
                // parameter shadows it.
                CalrolinScreenEvents.sendContentAction(this.target as CalrolinV3Client, ContentActionType.share, payload.value, payload)
            }
            else -> if ((target as List<*>).isEmpty()) (this.target as ContactManager).selfHeal(true)
        }
    }
}
