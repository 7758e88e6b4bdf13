package app.network

import app.eventmodel.CordialEvent
import app.property.Property
import app.storage.StorageKey
import app.utils.TimeUtils
import cordial2.CordialService
import org.json.JSONArray
import org.json.JSONObject

/** Makes the messaging SDK's events: stamped with the device, the contact and the current time. */
class ApiClient {
    /** The event [name] with its message id and properties (plain values are turned into [Property]s). */
    fun createEvent(name: String, mcId: String?, properties: Map<String, Any>?): CordialEvent {
        val preferences = (CordialService.instance as CordialService).injection.preferences
        return CordialEvent(
            preferences.get(StorageKey.DEVICE_ID), preferences.get(StorageKey.PRIMARY_KEY), TimeUtils.formatTimestamp(), name, null, null,
            properties?.mapValues { (_, value) -> toProperty(value) }, mcId
        )
    }

    private fun toProperty(value: Any): Property = when (value) {
        is Property -> value
        is Boolean -> Property.BooleanProperty(value)
        is Number -> Property.NumericProperty(value.toDouble())
        is JSONObject -> Property.JSONObjectProperty(value)
        is JSONArray -> Property.JSONArrayProperty(value)
        else -> Property.StringProperty(value.toString())
    }
}
