package inappmodel

import app.inappmessage.model.InAppMessageRect
import app.inappmodel.DisplayType
import java.io.Serializable

/**
 * A message the messaging SDK learned of and still has to fetch and show: its id, its [messageType],
 * when it expires, when it was sent ([timeInMillis]), and the [url] its content can be fetched
 * from until [urlExpireAt]. [stale] marks a message whose url was refused once, so it is fetched by
 * id instead. Once its content is stored, the in-app message screen shows it with its [html], margins ([rect], percentages
 * of the screen) and [displayType].
 */
class InAppMessageProperties(
    val id: String,
    val messageType: MessageType,
    val expirationTime: String?,
    val timeInMillis: Long,
    val url: String?,
    val urlExpireAt: String?,
) : Serializable {
    var stale: Boolean = false
    val mcId: String get() = id
    var html: String? = null
    var rect: InAppMessageRect = InAppMessageRect(0, 0, 0, 0)
    var displayType: DisplayType = DisplayType.MODAL
}
