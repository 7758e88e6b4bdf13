/*
 * Pairs an event type with an optional mutable map of payload values keyed by string.
 */
package com.quadator.connatixplayersdk.external

data class PlayerEvent(
        val type: EventType,
        val payload: HashMap<String, Any?>?,
)
