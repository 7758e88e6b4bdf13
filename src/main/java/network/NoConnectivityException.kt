package network

import java.io.IOException

/** A request that could not be sent because the device has no network connection. */
class NoConnectivityException(message: String = "No network connection") : IOException(message)
