/*
 * Wraps a show id as a payload keyed by its class.
 */
package app.payloads

class ShowIdPayload(val id: String) : PayloadRegistry()
