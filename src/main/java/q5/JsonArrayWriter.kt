package q5

import org.json.JSONArray

/** JSON array writer: values are appended, their name is ignored. */
class JsonArrayWriter : JSONArray(), JsonWriter2 {
    override fun writeValue(value: Any, name: String?) {
        put(value)
    }
}
