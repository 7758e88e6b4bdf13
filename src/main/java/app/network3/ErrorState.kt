package app.network3

/** Why a list could not load: nothing wrong, no connection, or another failure. */
enum class ErrorState {
    NONE,
    NO_CONNECTION,
    UNKNOWN,
}
