/*
 * Stores values of any type by key in a map, with one shared instance, and reads them back under
 * the instance lock after a type check.
 */
package storage

class TypedValueStore {
    val values: HashMap<String, Any?> = HashMap()

    /** Returns the value stored under [key], or null; throws if its type does not match [type]. */
    @Synchronized
    fun getValue(type: Class<*>, key: String): Any? {
        // A missing key and a key mapped to null both return null, with no type check.
        if (values.containsKey(key)) {
            val value = values[key]
            if (value != null) {
                // Primitive classes match their boxed values, so a stored Long matches
                // Long::class.javaPrimitiveType. Otherwise the runtime class must equal type
                // exactly, so a stored Int requested as Long throws.
                if (!((value is Long && Long::class.javaPrimitiveType == type)
                    || (value is Float && Float::class.javaPrimitiveType == type)
                    || (value is Boolean && Boolean::class.javaPrimitiveType == type)
                    || (value is Int && Int::class.javaPrimitiveType == type)
                    || (value is String && String::class.java == type)
                    || value.javaClass == type)
                ) {
                    throw IllegalArgumentException("Default and storage type are not same")
                }
                return value
            }
        }
        return null
    }

    companion object {
        val instance = TypedValueStore()
    }
}
