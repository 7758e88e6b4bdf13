package q5

/** A JSON container that a named (object) or unnamed (array) value is written into. */
interface JsonWriter2 {
    fun writeValue(value: Any, name: String?)
}
