/*
 * Wraps a playlist id so it can be stored under its own class.
 */
package app.payloads

class PlaylistIdPayload(val id: String) : PayloadRegistry()
