package com.google.android.gms.internal.atv_ads_framework

/**
 * An immutable string of bytes (name kept from the minified build): [h] is its size and [c] the
 * byte at an index; a3_2.i escapes it as text.
 */
class o0_2(bytes: ByteArray) {
    private val bytes = bytes.copyOf()

    fun h(): Int = bytes.size

    fun c(index: Int): Byte = bytes[index]
}
