package crypto

import android.util.Base64
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (CBC, PKCS5 padding) with an HMAC-SHA256 over IV and cipher text, keyed by a [KeySet] of a
 * 128-bit AES key and a 256-bit HMAC key.
 */
object CryptoUtils {
    private const val CIPHER = "AES/CBC/PKCS5Padding"
    private const val HMAC = "HmacSHA256"
    private const val PBE = "PBKDF2WithHmacSHA1"
    private const val PBE_ITERATIONS = 10000
    private const val AES_BITS = 128
    private const val HMAC_BITS = 256
    private const val IV_BYTES = 16
    private const val FLAGS = Base64.NO_WRAP

    /** The encryption key and the integrity key; its text form is "aes:hmac", both Base64. */
    class KeySet(val encryptionKey: SecretKey, val hmacKey: SecretKey) {
        override fun toString(): String =
            Base64.encodeToString(encryptionKey.encoded, FLAGS) + ":" + Base64.encodeToString(hmacKey.encoded, FLAGS)
    }

    /** The platform's SecureRandom is sound on every API level the app runs on: nothing to patch. */
    @JvmStatic
    fun initProvider() = Unit

    /** PBKDF2 over the password and salt gives both keys in one run. */
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun deriveKey(password: String, salt: ByteArray): KeySet {
        val spec = PBEKeySpec(password.toCharArray(), salt, PBE_ITERATIONS, AES_BITS + HMAC_BITS)
        val bytes = SecretKeyFactory.getInstance(PBE).generateSecret(spec).encoded
        return KeySet(
            SecretKeySpec(bytes.copyOfRange(0, AES_BITS / 8), "AES"),
            SecretKeySpec(bytes.copyOfRange(AES_BITS / 8, bytes.size), HMAC)
        )
    }

    /** Reads back a [KeySet.toString]. */
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun decodeKey(keys: String): KeySet {
        val parts = keys.split(":")
        if (parts.size != 2) throw GeneralSecurityException("Cannot parse aesKey:hmacKey")
        return KeySet(
            SecretKeySpec(Base64.decode(parts[0], FLAGS), "AES"),
            SecretKeySpec(Base64.decode(parts[1], FLAGS), HMAC)
        )
    }

    /** Gives "iv:mac:cipherText", each Base64. */
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun encrypt(plainText: String, keys: KeySet): String {
        val iv = ByteArray(IV_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.ENCRYPT_MODE, keys.encryptionKey, IvParameterSpec(iv))
        val cipherText = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        val mac = mac(iv, cipherText, keys)
        return listOf(iv, mac, cipherText).joinToString(":") { Base64.encodeToString(it, FLAGS) }
    }

    /** Checks the MAC before decrypting; a text made under other keys or altered throws. */
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun decrypt(text: String, keys: KeySet): String {
        val parts = text.split(":")
        if (parts.size != 3) throw GeneralSecurityException("Cannot parse iv:mac:cipherText")
        val (iv, mac, cipherText) = parts.map { Base64.decode(it, FLAGS) }
        if (!MessageDigest.isEqual(mac, mac(iv, cipherText, keys))) throw GeneralSecurityException("MAC mismatch")
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.DECRYPT_MODE, keys.encryptionKey, IvParameterSpec(iv))
        return String(cipher.doFinal(cipherText), Charsets.UTF_8)
    }

    private fun mac(iv: ByteArray, cipherText: ByteArray, keys: KeySet): ByteArray =
        Mac.getInstance(HMAC).run {
            init(keys.hmacKey)
            update(iv)
            doFinal(cipherText)
        }
}
