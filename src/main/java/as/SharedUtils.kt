package `as`

import java.security.MessageDigest

/** Hashing for the bloom-filter membership test. */
object SharedUtils {
    /** Only "md5" and "sha256" are accepted; any other name throws. */
    @JvmStatic
    fun digest(algorithm: String, input: ByteArray): ByteArray = when (algorithm) {
        "md5" -> MessageDigest.getInstance("MD5").digest(input)
        "sha256" -> MessageDigest.getInstance("SHA-256").digest(input)
        else -> throw Exception("Invalid hash type...")
    }
}
