/*
 * An id-and-flag payload whose own class keeps it apart from ToggleIdPayload.
 */
package app.payloads

class FlagIdPayload(id: String, enabled: Boolean) : IdFlagPayload(id, enabled)
