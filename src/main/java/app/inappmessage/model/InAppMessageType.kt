package app.inappmessage.model

/** The kinds of in-app message the server names in its "inAppType" (stored as IN_APP_MESSAGE_TYPE). */
enum class InAppMessageType(val value: String) {
    MODAL("modal"),
    FULLSCREEN("fullscreen"),
    BANNER_UP("banner_up"),
    BANNER_BOTTOM("banner_bottom");

    companion object {
        /** An unknown or absent type is shown as a modal. */
        fun fromString(value: String?): InAppMessageType =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: MODAL
    }
}
