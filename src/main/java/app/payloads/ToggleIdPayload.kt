/*
 * An id-and-flag payload whose own class keeps it apart from FlagIdPayload.
 */
package app.payloads

class ToggleIdPayload(id: String, enabled: Boolean) : IdFlagPayload(id, enabled)
