package feedstate

/** Why a feed failed to load, as its error snackbar tells it: no connection, a failed request, or another failure. */
enum class ErrorReason {
    NO_CONNECTION,
    HTTP,
    UNKNOWN,
}
