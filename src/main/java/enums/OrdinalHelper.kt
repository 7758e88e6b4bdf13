package enums

/** Hash codes of int-coded enum values (1 + the constant's ordinal; 0 is null). */
object OrdinalHelper {
    @JvmStatic
    fun hashOf(value: Int): Int = if (value == 0) 0 else (value - 1).hashCode()
}
