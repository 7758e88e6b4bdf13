package data.transport

/** Turns a value into another (e.g. an event into its bytes). */
interface Transformer {
    fun apply(input: Any): Any
}
