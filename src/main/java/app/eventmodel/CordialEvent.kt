package app.eventmodel

import app.property.Property
import java.io.Serializable

/**
 * One event of the messaging SDK, as it is cached and sent to /mobile/events: the device and
 * contact it belongs to, when it happened, its name, where (when known), its properties and the
 * id of the message it is attributed to.
 */
class CordialEvent(
    val deviceId: String,
    val primaryKey: String,
    val timestamp: String,
    val event: String,
    val lon: Double?,
    val lat: Double?,
    val properties: Map<String, Property>?,
    val mcID: String?
) : Serializable
