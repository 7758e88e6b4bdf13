package availability

/** Play services are present but need an update or repair by the user. */
class RepairableServiceException(message: String?) : Exception(message)
