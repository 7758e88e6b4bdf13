package connection

/** The messaging SDK's connection state; NONE until a connection is made. */
enum class ConnectionState {
    NONE
}
