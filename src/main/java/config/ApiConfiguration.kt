package config

/**
 * The messaging SDK's shared push configuration, created on first use by its callers.
 */
class ApiConfiguration {
    // Small icon of the SDK's notifications; null uses the application icon.
    var lastId: Int? = null

    // Last FCM token handed to the SDK.
    var pushToken: String? = null

    companion object {
        @JvmField
        var instance: ApiConfiguration? = null
    }
}
