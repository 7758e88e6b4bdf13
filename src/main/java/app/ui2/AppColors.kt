/*
 * Holds shared Compose colors: two translucent overlays, plus Material 3 dark and light schemes
 * that set only primary and background and leave other roles at library defaults.
 */
package app.ui2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

public object AppColors {

  /**
   * Alpha 0x1F is 31 of 255, roughly 12 percent opacity.
   */
  public val translucentBlack: Color = Color(0x1F000000)
  public val translucentWhite: Color = Color(0x1FFFFFFF)

  public val darkColors: ColorScheme = darkColorScheme(
    primary = Color(0xFFF1F4F8),
    background = Color(0xFF121317)
  )

  public val lightColors: ColorScheme = lightColorScheme(
    primary = Color(0xFF222222),
    background = Color(0xFFFFFFFF)
  )
}
