package app.inappmessage.actions

import android.content.Context
import com.velvera.commonutils.NightModeUtils
import app.session.SessionHelper

/**
 * kind 0 marks the use case pending, 1 returns "dark" or "light" from the night mode configuration,
 * and any other value checks the JWT token.
 */
class ThemeAction(private val target: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as SessionHelper).pending = true
            Unit
        }
        1 -> {
            val configuration = (target as Context).resources.configuration
            if (NightModeUtils.isNightMode(configuration)) "dark" else "light"
        }
        else -> SessionHelper.hasJwtToken()
    }
}
