/*
 * Performs one of two actions chosen by type: 0 returns whether a JWT token is present, and any
 * other value opens the system settings screen from a CommentsFragment target and returns Unit.
 */
package app.contacts

import android.content.Intent
import android.provider.Settings
import app.session.SessionHelper
import com.velvera.android.comments.CommentsFragment

class SettingsOpener(val target: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                return SessionHelper.hasJwtToken()
            }
            else -> {
                val myIntent = Intent(Settings.ACTION_SETTINGS)
                (target as CommentsFragment).startActivity(myIntent)
                return Unit
            }
        }
    }
}
