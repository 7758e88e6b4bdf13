package userprefs

import android.app.Application
import app.auth.AuthListener
import app.auth.AuthSession
import java.util.UUID
import com.securepreferences.SecurePreferences

class SecureUserStorage(context: Application, vaultPassword: String) {
    // The secure-preferences library: values are AES-encrypted with an HMAC; with no password a random key set is
    // made once and stored in the named file, with a password the key is derived from it.
    val storage: SecurePreferences = SecurePreferences(context, vaultPassword, "user_secure_storage_v3")

    var session: AuthListener
        get() {
        val editor = storage
        // Missing values read as empty strings or false, so an empty store gives a blank session.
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
        // Names match case-insensitively, and an empty or unknown name falls back to UNKNOWN.
        val loginType = AuthSession.LoginType.values()
                .firstOrNull { it.name.equals(loginTypeName, ignoreCase = true) }
                ?: AuthSession.LoginType.UNKNOWN

        // A missing xsrf becomes a fresh random UUID on each read and is not written back here.
        val xsrf = editor.getString("xsrf", null) ?: UUID.randomUUID()
                .toString()

        val dateCreated = editor.getString("date_created", "") ?: ""

        // The only field that stays null when absent.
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
        // bf_plus_member_id is not written here, so any earlier stored value is kept.
        val editor = storage.edit()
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

        // The value written here is read back by matching it against enum names, so it must equal
        // one of them or it loads as UNKNOWN.
        editor.putString("login_type", session.loginType.name)
        editor.putString("date_created", session.dateCreated.toString())

        editor.putString("xsrf", session.sessionId)
        editor.apply()
    }

    companion object {
        private val TAG = "vm.a"
        private val KEY_LENGTH_IN_SYMMETRIC_BITS = 128
        private val KEY_LENGTH_IN_HMAC_BITS = 256
        private val HmacSHA256 = "HmacSHA256"
    }
}
