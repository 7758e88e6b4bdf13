/*
 * Stores a fixed-size bit set in 64-bit words, where bit i lives in word i / 64 at position i % 64
 * as splitBitIndex computes. nextSetBit walks the words upward from a start index, and toString
 * uses it to list every set bit. equals and hashCode both ignore zero words, so sets with
 * different word counts but the same bits compare equal.
 */
package app.bits

import kotlin.math.min

class LongBitSet(numBits: Int) {

    /**
     * One word per 64 bits, rounded up: 65 bits give 2 words, and 0 bits give an empty array.
     */
    var bits: LongArray = LongArray((numBits + 63) / 64)
    var numBits: Int = numBits

    fun nextSetBit(i: Int): Int {
        // Reject negative indices.
        if (i < 0) {
            throw IndexOutOfBoundsException()
        }
        val maxBits = numBits
        if (i >= maxBits) {
            return -1
        }
        // Handle start.
        val split = splitBitIndex(i)
        val wordNum: Int = split.first
        val bitNum: Int = split.second
        var curWord: Long = bits[wordNum]
        var curCheck: Long
        // Scans the rest of the starting word from its bit offset; for example, start 70 checks
        // word 1 from bit 6 up before moving to later words.
        for (n in bitNum..63) {
            curCheck = 1L shl n
            if (curWord and curCheck != 0L) {
                return wordNum * 64 + n
            }
        }

        // Handle middle.
        for (w in wordNum + 1..bits.size - 1) {
            curWord = bits[w]
            for (n in 0..63) {
                curCheck = 1L shl n
                if (curWord and curCheck != 0L) {
                    return w * 64 + n
                }
            }
        }

        return -1
    }

    constructor() : this(64)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LongBitSet) {
            return false
        }

        val otherSet = other as LongBitSet
        val enumerator = bits
        for (i in 0 until min(enumerator.size, otherSet.bits.size)) {
            if (bits[i] != otherSet.bits[i]) {
                return false
            }
        }
        val longer = if (bits.size > otherSet.bits.size) bits else otherSet.bits
        var i = min(bits.size, otherSet.bits.size)
        while (i < longer.size) {
            if (longer[i] != 0L) {
                return false
            }
            i++
        }

        return true
    }

    override fun hashCode(): Int {
        var h = 1234L
        for (i in bits.size - 1 downTo 0) {
            // Zero words leave h unchanged, which keeps the hash consistent with equals treating
            // trailing zero words as absent.
            h = h xor bits[i] * (i + 1)
        }
        return (h shr 32 xor h).toInt()
    }

    /**
     * Returns a LongBitSet representation.
     */
    override fun toString(): String {
        var bit = nextSetBit(0)
        val it = StringBuilder("[")
        var first = true
        while (bit != -1) {
            if (!first) {
                it.append('|')
            }
            first = false
            it.append(bit)
            // Restarting one past the last found bit yields each set bit once in ascending order,
            // for example "[0|3]".
            bit = nextSetBit(bit + 1)
        }
        return it.append(']').toString()
    }

    companion object {
        @JvmStatic
        fun splitBitIndex(index: Int): Pair<Int, Int> {
            val first = index / 64
            val second = index % 64
            return Pair(first, second)
        }
    }
}
