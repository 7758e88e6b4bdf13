/*
 * Supplies a Material 3 theme with shared typography, whose light and dark schemes override only
 * the text colours used on background and surface.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object BuzzFeedTheme {
    private val lightColors = lightColorScheme(
        onBackground = Color(0xFF222222),
        onSurface = Color(0xFF222222)
    )

    private val darkColors = darkColorScheme(
        onBackground = Color(0xFFF1F4F8),
        onSurface = Color(0xFFF1F4F8)
    )

    /**
     * Uses the dark scheme when darkTheme is true; by default this follows the system setting.
     */
    @Composable
    fun applyTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
        MaterialTheme(
            typography = AppTypography.typography,
            colorScheme = if (darkTheme) darkColors else lightColors,
            content = content
        )
    }
}
