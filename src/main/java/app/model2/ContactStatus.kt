package app.model2

/** A contact's push-notification status, stored under NOTIFICATION_STATUS and sent as the contact's "status". */
enum class ContactStatus(val value: String) {
    OPT_IN("opt-in"),
    OPT_OUT("opt-out");

    companion object {
        /** The status stored as [value]; null for an empty or unknown value. */
        @JvmStatic
        fun fromValue(value: String?): ContactStatus? = entries.firstOrNull { it.value == value }
    }
}
