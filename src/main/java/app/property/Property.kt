package app.property

import org.json.JSONArray
import org.json.JSONObject

/** A typed value of an event or cart-item property sent to the messaging server. */
sealed class Property {
    data class StringProperty(val value: String?) : Property()
    data class NumericProperty(val value: Double?) : Property()
    data class BooleanProperty(val value: Boolean) : Property()
    data class JSONObjectProperty(val value: JSONObject) : Property()
    data class JSONArrayProperty(val value: JSONArray) : Property()
}
