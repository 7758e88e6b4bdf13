package app.middleware

import android.content.SharedPreferences
import cordial2.CordialService

/** The first step of an events flush: it passes when the SDK has events cached. */
class ExpiryCheck(arity: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        val preferences = (CordialService.instance ?: return false).preferences.sharedPreferences as SharedPreferences
        return !preferences.getBoolean("IS_CACHED_EVENTS_EMPTY", true)
    }
}
