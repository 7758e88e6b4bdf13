/*
 * Wraps a track id as a payload keyed by its class.
 */
package app.payloads

class TrackIdPayload(val id: String) : PayloadRegistry()
