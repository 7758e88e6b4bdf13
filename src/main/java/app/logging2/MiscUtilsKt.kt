/*
 * Builds random strings from fixed alphabets using Kotlin's default random source, and adds
 * extensions that drain a Reader into a String and compare possibly-null values with ==.
 */
@file:JvmName("MiscUtilsKt")

package app.logging2

import java.io.Reader
import java.io.StringWriter

/**
 * Returns one to four strings, each exactly six digits with leading zeros kept; for example, a
 * draw of 3 gives three entries like "048213".
 */
fun randomDigitStrings(): ArrayList<String> {
    val chars = ('0'..'9')

    val ret = arrayListOf<String>()
    // The range starts at 1, so each new slot is addressed as index-1.
    val numStrings = (1..(1..4).random())
    for (index in numStrings) {
        ret.add("")
        val digits = (1..6)
        for (dig in digits) {
            val char = chars.random()
            ret[index-1] = ret[index-1] + char
        }
    }
    return ret
}

/**
 * Returns one to four strings of 44 characters each; unlike randomUrlSafeString, the alphabet here
 * also includes '/'.
 */
fun randomUrlSafeStrings(): ArrayList<String> {
    val chars: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9') + '_' + '-' + '/'

    val ret = arrayListOf<String>()
    val numStrings = (1..(1..4).random())
    for (index in numStrings) {
        ret.add("")
        val characters = (1..44)
        for (i in characters) {
            val char = chars.random()
            ret[index-1] = ret[index-1] + char
        }
    }
    return ret
}

/**
 * A length of zero or less gives an empty string, because 1..length is then empty.
 */
fun randomUrlSafeString(length: Int): String {
    val chars: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9') + '_' + '-'

    var str = ""
    for (i in 1..length) {
        val ch = chars.random()
        str += ch
    }
    return str
}

/**
 * read returns -1 at end of input, which ends the loop; the Reader is left open.
 */
public fun Reader.readAll(): String {
    val sb = StringWriter()
    val cbuf = CharArray(DEFAULT_BUFFER_SIZE)
    var n: Int
    while (read(cbuf).also { n = it } >= 0) {
        sb.write(cbuf, 0, n)
    }
    return sb.toString()
}

/**
 * Uses ==, so a null receiver equals only null, and otherwise equals decides.
 */
internal fun Any?.areEqual(other: Any?): Boolean = this == other
