package secureprefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Base64
import crypto.CryptoUtils
import java.security.GeneralSecurityException
import java.security.MessageDigest

/**
 * Preferences whose keys are stored hashed and whose values are stored encrypted with
 * [keySet] (see [CryptoUtils]) in the plain [backingPreferences] file. The owner sets the
 * file, the salt and the keys before use.
 */
class EncryptedPreferences {
    /** The backing preferences file. */
    var backingPreferences: SharedPreferences? = null

    /** The salt for key derivation; the device id when unset. */
    var salt: String? = null

    /** The keys values are encrypted with. */
    var keySet: CryptoUtils.KeySet? = null

    @SuppressLint("HardwareIds")
    fun resolveSalt(context: Context): String =
        salt?.takeIf { it.isNotEmpty() }
            ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun getString(key: String, defaultValue: String?): String? {
        val stored = backingPreferences!!.getString(hashName(key), null) ?: return defaultValue
        // A value that no longer decrypts (keys changed) reads as absent.
        return try {
            CryptoUtils.decrypt(stored, keySet!!)
        } catch (e: GeneralSecurityException) {
            defaultValue
        } catch (e: IllegalArgumentException) {
            defaultValue
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        getString(key, null)?.toBoolean() ?: defaultValue

    fun edit(): Editor = Editor()

    /** Writes hashed keys and encrypted values through the backing file's editor. */
    inner class Editor {
        private val editor: SharedPreferences.Editor = backingPreferences!!.edit()

        fun putString(key: String, value: String?): Editor = apply {
            if (value == null) editor.remove(hashName(key))
            else editor.putString(hashName(key), CryptoUtils.encrypt(value, keySet!!))
        }

        fun putBoolean(key: String, value: Boolean): Editor = putString(key, value.toString())

        fun clear(): Editor = apply { editor.clear() }

        fun apply() = editor.apply()
    }

    companion object {
        /** The stored form of a key: SHA-256, Base64. */
        @JvmStatic
        fun hashName(name: String): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(name.toByteArray(Charsets.UTF_8))
            return Base64.encodeToString(digest, Base64.NO_WRAP)
        }
    }
}
