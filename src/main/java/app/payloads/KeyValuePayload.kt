/*
 * Pairs a nullable key with a string value as one payload.
 */
package app.payloads

class KeyValuePayload(val key: String?, val value: String) : PayloadRegistry()
