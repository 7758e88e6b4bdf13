package bm

import app.bits.LongBitSet

/** One deal's bloom filter: its salt, size in bits, number of hash probes and the bits. */
class BloomFilter {
    var salt: String = ""
    var size: Int = 0
    var hashCount: Int = 1
    var bits: LongBitSet = LongBitSet()
}
