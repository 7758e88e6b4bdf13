package n9

import app.inappmessage.model.InAppMessageRect
import app.inappmodel.DisplayType
import java.io.Serializable

/** The in-app message screen's message: what InAppMessageActivity shows and tracks its actions under. */
class InAppMessage(
    val mcId: String,
    val html: String,
    val displayType: DisplayType,
    val rect: InAppMessageRect,
) : Serializable
