package app.middleware

import android.content.SharedPreferences
import cordial2.CordialService

/**
 * The JWT step of an events flush: it passes when the app gave the SDK a token, or gives none at
 * all (no JWT_TOKEN stored); a stored token that was cleared fails it until a new one comes.
 */
class PendingCheck(arity: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        val preferences = (CordialService.instance ?: return false).preferences.sharedPreferences as SharedPreferences
        return !preferences.contains("JWT_TOKEN") || !preferences.getString("JWT_TOKEN", "").isNullOrEmpty()
    }
}
