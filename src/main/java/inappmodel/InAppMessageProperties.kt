package inappmodel

/**
 * A message the messaging SDK learned of and still has to fetch and show: its id, its [messageType],
 * when it expires, when it was sent ([timeInMillis]), and the [url] its content can be fetched
 * from until [urlExpireAt]. [stale] marks a message whose url was refused once, so it is fetched by
 * id instead.
 */
class InAppMessageProperties(
    val id: String,
    val messageType: MessageType,
    val expirationTime: String?,
    val timeInMillis: Long,
    val url: String?,
    val urlExpireAt: String?,
) {
    var stale: Boolean = false
}
