package q5

import org.json.JSONObject

/** JSON object writer: values are stored under their name. */
class JsonObjectWriter : JSONObject(), JsonWriter2 {
    override fun writeValue(value: Any, name: String?) {
        put(name!!, value)
    }
}
