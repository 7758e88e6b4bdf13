/*
 * Debug action that ends the current user session when tapped, but only if someone is logged in.
 * Either way it shows a short toast saying whether it worked. Both the login check and the
 * invalidation go through the services of the shared AppContainer instance.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import androidx.preference.Preference
import app.auth.AuthState
import com.velvera.android.AppContainer
import com.velvera.android.R

class InvalidateSessionPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "Invalidate User Session"
    }

    override fun onClick() {
        super.onClick()
        // A missing auth state is treated as an empty (logged out) one
        val isLoggedIn = (AppContainer.instance.get().services.authStore.currentValue() ?: AuthState(null)).isLoggedIn()
        // When no one is logged in, invalidateSession is never called, so the failure toast is the
        // only effect.
        if (isLoggedIn) {
            AppContainer.instance.get().services.invalidateSession()
            Toast.makeText(
                context,
                context?.getString(R.string.settings_invalidate_user_session_key_message_success),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                context,
                context?.getString(R.string.settings_invalidate_user_session_key_message_failure),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
