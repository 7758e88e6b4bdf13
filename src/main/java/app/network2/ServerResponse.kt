/*
 * Holds a finished HTTP exchange; isJson checks whether any Content-Type value contains
 * application/json, ignoring case in both the header name and the value.
 */
package app.network2

import java.io.InputStream
import java.util.Locale

data class ServerResponse(
    val statusCode: Int,
    val body: InputStream,
    val headers: Map<String, List<String>>
) {

    fun isJson(): Boolean {
        return headers.mapKeys { it.key.lowercase(Locale.getDefault()) }["content-type"]
            ?.any { it.contains("application/json", ignoreCase = true) } == true
    }
}
