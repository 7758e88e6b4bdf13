package app.property

import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/** A typed value of an event or cart-item property sent to the messaging server. */
sealed class Property : Serializable {
    /** The value as it is written into the request's JSON. */
    abstract val value: Any?

    data class StringProperty(override val value: String?) : Property()
    data class NumericProperty(override val value: Double?) : Property()
    data class BooleanProperty(override val value: Boolean) : Property()
    data class JSONObjectProperty(override val value: JSONObject) : Property()
    data class JSONArrayProperty(override val value: JSONArray) : Property()
}
