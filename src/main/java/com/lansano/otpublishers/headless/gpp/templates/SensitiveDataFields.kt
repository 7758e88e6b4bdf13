package com.lansano.otpublishers.headless.gpp.templates

/** The consent SDK's helper that puts two field values into a section's map. */
object SensitiveDataFields {
    @JvmStatic
    fun putPair(first: Int, map: MutableMap<String, Int>, firstKey: String, second: Int, secondKey: String) {
        map[firstKey] = first
        map[secondKey] = second
    }
}
