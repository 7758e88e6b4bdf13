/*
 * Holds a content id, a content name and a show name; equality compares all three.
 */
package app.payloads

data class VideoContentData(
    val contentId: String,
    val contentName: String,
    val showName: String
)
