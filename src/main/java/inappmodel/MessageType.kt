package inappmodel

/** Where a messaging SDK message is shown, as the server's "type" names it. */
enum class MessageType(val value: String) {
    IN_APP("inapp"),
    INBOX("inbox");

    companion object {
        /** An unknown or missing type reads as an in-app message. */
        @JvmStatic
        fun fromValue(value: String?): MessageType = entries.firstOrNull { it.value == value } ?: IN_APP
    }
}
