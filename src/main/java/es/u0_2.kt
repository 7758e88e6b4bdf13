package es

/**
 * The radix check of the string-to-number parsers (name kept from the minified build): a radix
 * outside 2..36 throws, any other is returned as it is.
 */
object u0_2 {
    @JvmStatic
    fun a(radix: Int): Int {
        if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
            throw IllegalArgumentException(
                "radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
        }
        return radix
    }
}
