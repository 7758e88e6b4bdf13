/*
 * Builds an encrypted key-value store for the user's session and maps the session's fields to and
 * from string and boolean entries. The constructor runs in order: it picks a backing preferences
 * file, sets a salt, then installs a key set. That key set is either derived from the vault
 * password or generated once and kept in the backing file. The session property reads every field
 * back with empty or false defaults and writes the fields through the store's editor.
 */
package userprefs

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import app.auth.AuthListener
import app.auth.AuthSession
import crypto.CryptoUtils
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec
import secureprefs.EncryptedPreferences

class SecureUserStorage(context: Application, vaultPassword: String) {
    val storage: EncryptedPreferences

    init {
        val name = context.packageName
        val securePrefs = EncryptedPreferences()
        // Backing preferences are attached only when the new store has none; the literal name is
        // non-empty, so the named private file is the one opened.
        if (securePrefs.backingPreferences == null) {
            securePrefs.backingPreferences = if (TextUtils.isEmpty("user_secure_storage_v3"))
                PreferenceManager.getDefaultSharedPreferences(context)
            else
                context.getSharedPreferences("user_secure_storage_v3", Context.MODE_PRIVATE)
        }

        // The package name is set as the salt before resolveSalt is called below.
        securePrefs.salt = name

        // With no vault password, the key set is kept in the backing file; with a password, it is
        // derived from the password and the resolved salt and is never stored.
        if (TextUtils.isEmpty(vaultPassword)) {
            try {
                // The lookup name is hashName applied to the string form of a key derived from the
                // package name and the resolved salt.
                val hash = EncryptedPreferences.hashName(CryptoUtils.deriveKey(context.packageName,
                        securePrefs.resolveSalt(context).toByteArray()).toString());
                val storedKey = securePrefs.backingPreferences!!.getString(hash, null)
                // No stored entry, so a fresh AES key and HMAC key are made and saved.
                if (storedKey == null) {
                    CryptoUtils.initProvider()
                    val keyGenerator = KeyGenerator.getInstance("AES")
                    keyGenerator.init(KEY_LENGTH_IN_SYMMETRIC_BITS)
                    val encryptionKey = keyGenerator.generateKey()

                    CryptoUtils.initProvider()
                    val random = SecureRandom()
                    // 256 / 8 gives 32 random bytes, which become the HmacSHA256 key material.
                    val hmacSalt = ByteArray(KEY_LENGTH_IN_HMAC_BITS / 8)
                    random.nextBytes(hmacSalt)
                    val hmacKey = SecretKeySpec(hmacSalt, HmacSHA256)
                    securePrefs.keySet = CryptoUtils.KeySet(encryptionKey, hmacKey)
                    // commit reports success synchronously; a failure is only logged, and the
                    // in-memory key set is still used.
                    val committed = securePrefs.backingPreferences!!.edit().putString(hash, securePrefs.keySet.toString()).commit()
                    if (!committed) Log.w(TAG, "Key not committed to prefs")
                } else {
                    securePrefs.keySet = CryptoUtils.decodeKey(storedKey)
                }
                // Catches a decode that yields null; the catch below turns it into an
                // IllegalStateException.
                if (securePrefs.keySet == null) throw GeneralSecurityException("Problem generating Key")

            } catch (ex: GeneralSecurityException) {
                // Security failures become an unchecked IllegalStateException, so construction
                // fails rather than leaving the store without keys.
                throw IllegalStateException(ex)
            }

        } else {
            try {
                securePrefs.keySet = CryptoUtils.deriveKey(vaultPassword, securePrefs.resolveSalt(context).toByteArray())
            } catch (ex: GeneralSecurityException) {
                throw IllegalStateException(ex)
            }

        }
        storage = securePrefs
    }

    /**
     * Each get builds a new AuthListener from the stored entries; set writes the fields back.
     */
    var session: AuthListener
        get() {
        val editor = storage
        val authToken = editor.getString("bfauth_token", "") ?: ""
        val userUuid = editor.getString("user_uuid", "") ?: ""
        val displayName = editor.getString("display_name", "") ?: ""
        val userId = editor.getString("user_id", "") ?: ""
        val username = editor.getString("username", "") ?: ""
        val email = editor.getString("email", "") ?: ""
        val active = editor.getBoolean("active", false)
        val imageUrl = editor.getString("image_url", "") ?: ""
        val lastActive = editor.getString("last_active", "") ?: ""
        val locked = editor.getBoolean("locked", false)
        val validated = editor.getBoolean("validated", false)

        val loginTypeName = editor.getString("login_type", "") ?: ""
        // The stored name is matched against the enum names ignoring case; empty or unmatched text
        // falls back to UNKNOWN.
        val loginType = AuthSession.LoginType.values()
                .firstOrNull { it.name.equals(loginTypeName, ignoreCase = true) }
                ?: AuthSession.LoginType.UNKNOWN

        // When no xsrf is stored, a new random UUID string is used for this read only.
        val xsrf = editor.getString("xsrf", null) ?: UUID.randomUUID()
                .toString()

        val dateCreated = editor.getString("date_created", "") ?: ""

        val bfPlusMemberId = editor.getString("bf_plus_member_id", null) ?: null

        return AuthListener(
                authToken,
                userUuid,
                displayName,
                userId,
                username,
                email,
                active,
                imageUrl,
                lastActive,
                locked,
                validated,
                loginType,
                dateCreated,
                xsrf,
                bfPlusMemberId)
    }

        set(session) {
        // All fields go through one editor and are applied together at the end.
        val editor = storage.Editor()
        editor.putString("bfauth_token", session.xbfSession)
        editor.putString("user_uuid", session.userUuid)
        editor.putString("display_name", session.displayName)
        editor.putString("user_id", session.userId)
        editor.putString("username", session.username)
        editor.putString("email", session.email)
        editor.putBoolean("active", session.active)
        editor.putString("image_url", session.imageUrl)
        editor.putString("last_active", session.lastActive)
        editor.putBoolean("locked", session.locked)
        editor.putBoolean("validated", session.validated)

        // Stored by enum name so that the getter's name match can restore it.
        editor.putString("login_type", session.loginType.name)
        // Stored as toString text, which the getter reads back as a plain string.
        editor.putString("date_created", session.dateCreated.toString())

        // sessionId is stored under xsrf, the entry that the getter returns as xsrf.
        editor.putString("xsrf", session.sessionId)
        editor.apply()
    }

    companion object {
        private val TAG = "vm.a"
        /**
         * Key sizes are in bits; the HMAC size is divided by 8 to get its byte count.
         */
        private val KEY_LENGTH_IN_SYMMETRIC_BITS = 128
        private val KEY_LENGTH_IN_HMAC_BITS = 256
        private val HmacSHA256 = "HmacSHA256"
    }
}
