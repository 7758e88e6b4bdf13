package apiconfig

/**
 * Where the app's servers are: a setting, not an address in the code. The start command and the
 * tests set the system property `velvera.server.url` to the server stand-in on this machine;
 * without it the app calls this machine's port 8080.
 */
object ServerSettings {
    const val PROPERTY = "velvera.server.url"

    /** The base URL the clients call, always ending in "/". */
    @JvmStatic
    val baseUrl: String
        get() = (System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: "http://localhost:8080/")
            .let { if (it.endsWith("/")) it else "$it/" }
}
