/*
 * Base for payloads that carry an id and an enabled flag.
 */
package app.payloads

open class IdFlagPayload(
    val id: String,
    val enabled: Boolean
) : PayloadRegistry()
