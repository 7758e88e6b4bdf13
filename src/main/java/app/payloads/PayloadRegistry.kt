package app.payloads

/**
 * Payloads are keyed by exact runtime class, so get needs that class, not a supertype.
 */
open class PayloadRegistry {
    private val payloads = lazy { mutableMapOf<Class<*>, Any>() }

    fun <T : Any> get(type: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return payloads.value[type] as T?
    }

    fun put(payload: Any) {
        // A second payload of the same class replaces the first.
        payloads.value[payload::class.java] = payload
    }

    /** The same as [put], under the name many callers use. */
    fun add(payload: Any) = put(payload)

    /** The same as [put], under the name other callers use. */
    fun put2(payload: Any) = put(payload)

    /** The same as [put], under the name the detail page's analytics use. */
    fun putLocals(payload: Any) = put(payload)

    /** The same as [get], for the payload class named as type argument. */
    inline fun <reified T : Any> get(): T? = get(T::class.java)

    /** The same as [get], under the name other callers use. */
    fun <T : Any> get2(type: Class<T>): T? = get(type)
}
