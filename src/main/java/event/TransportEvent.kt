package event

/** An event handed to the data transport: its name and payload. */
class TransportEvent(val name: String, val payload: ByteArray)
