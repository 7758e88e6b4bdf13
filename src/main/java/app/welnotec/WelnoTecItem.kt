package app.welnotec

/** One contact order to send, stamped with the device id and primary key it is sent for. */
class WelnoTecItem(
    val deviceId: String,
    val primaryKey: String,
    val contactId: String?,
    val orderKey: String?,
    val orderType: String?
)
