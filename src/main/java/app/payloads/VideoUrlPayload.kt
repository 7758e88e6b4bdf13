/*
 * Wraps a video URL string as a payload keyed by its class.
 */
package app.payloads

class VideoUrlPayload(val value: String) : PayloadRegistry()
