/*
 * Wraps a single string value as a payload keyed by its class.
 */
package app.payloads

class StringValuePayload(val value: String) : PayloadRegistry()
