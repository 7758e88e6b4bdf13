package flags

/** Flag values by key. A flag nobody set reads false. */
class FlagRegistry {
    val reader = Reader()

    class Reader {
        val values = HashMap<Any, Any>()

        fun read(flag: Any): Any = values[flag] ?: false
    }

    companion object {
        @JvmStatic
        val instance = FlagRegistry()
    }
}
