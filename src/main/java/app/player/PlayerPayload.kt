/*
 * Reads title and description from the map on access; a missing key throws.
 */
package app.player

class PlayerPayload(val payload: HashMap<String, Any?>) {
    val title: String by payload
    val description: String by payload
}
