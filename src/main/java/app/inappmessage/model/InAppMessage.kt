package app.inappmessage.model

/** An in-app message as stored to be shown (table inappmessage): its HTML, kind and margins. */
class InAppMessage(
    val id: String,
    val html: String,
    val type: InAppMessageType,
    val margins: InAppMessageRect,
    val expirationTime: String?,
    val timeInMillis: Long,
) {
    var isShown: Boolean = false
}
