/*
 * Base for SDK security use cases, with a one-shot pending flag and static checks of token, login
 * and network state. Each static check creates the shared ApiConfiguration singleton if it is
 * missing, then reads through it.
 */
package app.session

import consent.SdkSecurityUseCase
import android.content.SharedPreferences
import config.ApiConfiguration
import app.storage.StorageKey

abstract class SessionHelper : SdkSecurityUseCase {

    var pending: Boolean = false

    companion object {
        @JvmStatic
        fun SessionHelper.runIfPending(action: () -> Unit) {
            // The flag is cleared only after action returns, so if action throws, pending stays
            // true and the action runs again on the next call.
            if (pending) {
                action()
                pending = false
            }
        }

        @JvmStatic
        fun hasJwtToken(): Boolean {
            if (ApiConfiguration.instance == null)
                ApiConfiguration.instance = ApiConfiguration()

            // A token counts as present only when the stored string is non-empty.
            return (ApiConfiguration.instance as ApiConfiguration).injection.preferences.get(
                StorageKey.JWT_TOKEN
            ).isNotEmpty()
        }

        @JvmStatic
        fun isLoggedIn(): Boolean {
            if (ApiConfiguration.instance == null)
                ApiConfiguration.instance = ApiConfiguration()

            return ((ApiConfiguration.instance as ApiConfiguration).injection.preferences.sharedPreferences as SharedPreferences)
                .getBoolean("IS_LOGGED_IN", false)
        }

        @JvmStatic
        fun isNetworkAvailable(): Boolean {
            if (ApiConfiguration.instance == null)
                ApiConfiguration.instance = ApiConfiguration()

            // When no scheduler is configured, the network is reported as unavailable.
            return (ApiConfiguration.instance as ApiConfiguration).scheduler?.isNetworkAvailable()
                ?: false
        }

    }
}
