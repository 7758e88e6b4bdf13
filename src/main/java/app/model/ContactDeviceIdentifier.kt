package app.model

/** Which device of which contact: the SDK's device id and the contact's primary key. */
class ContactDeviceIdentifier {
    var deviceId: String? = null
    var primaryKey: String? = null
}
