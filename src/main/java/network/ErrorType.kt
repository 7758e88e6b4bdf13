package network

/**
 * Why the detail page could not show its content. The page's state observer matches these by
 * ordinal: 0 no error, 1 no connection (offers settings), 2 unknown (offers retry).
 */
enum class ErrorType {
    NONE,
    NO_CONNECTION,
    UNKNOWN,
}
