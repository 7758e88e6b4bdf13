/*
 * Wraps a content id so it can be stored under its class.
 */
package app.payloads

class ContentIdPayload(val id: String) : PayloadRegistry()
