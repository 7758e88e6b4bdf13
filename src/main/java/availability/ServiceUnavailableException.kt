package availability

/** Play services are not available on this device. */
class ServiceUnavailableException(message: String?) : Exception(message)
