/*
 * Holds a content URL, an optional title and a mutable playback position starting at 0.
 */
package app.payloads

class MediaPayload(
    val contentUrl: String,
    val title: String? = null
) : PayloadRegistry() {
    var playbackPosition: Int = 0
}
