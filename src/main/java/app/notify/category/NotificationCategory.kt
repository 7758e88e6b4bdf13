package app.notify.category

/**
 * A notification category of the messaging SDK: its [id] (the notification channel's id), [name],
 * [description], and whether the user has it switched on ([state]).
 */
class NotificationCategory(
    val id: String,
    val name: String,
    val description: String?,
    val state: Boolean,
)
