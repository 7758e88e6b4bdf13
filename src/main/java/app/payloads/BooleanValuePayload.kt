/*
 * Pairs an enabled flag with a string value in one payload.
 */
package app.payloads

class BooleanValuePayload(val enabled: Boolean, val value: String) : PayloadRegistry()
