/*
 * Wraps a session id as a payload keyed by its class.
 */
package app.payloads

class SessionIdPayload(val id: String) : PayloadRegistry()
