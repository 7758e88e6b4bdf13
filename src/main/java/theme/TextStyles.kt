@file:JvmName("TextStyles")

package theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Java-callable forms of the Compose constructors that AppTypography uses (their default-argument
 * forms can't be reached from Java): a style of one size, weight, family, letter spacing and line
 * height, every other attribute unset; and a Typography with the five slots AppTypography fills.
 */
@JvmName("of")
fun textStyle(
    fontSize: TextUnit,
    fontWeight: FontWeight,
    fontFamily: FontFamily,
    letterSpacing: TextUnit,
    lineHeight: TextUnit,
): TextStyle = TextStyle(
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
    letterSpacing = letterSpacing,
    lineHeight = lineHeight,
)

@JvmName("typography")
fun typography(
    titleLarge: TextStyle,
    titleMedium: TextStyle,
    bodyLarge: TextStyle,
    labelLarge: TextStyle,
    labelMedium: TextStyle,
): Typography = Typography(
    titleLarge = titleLarge,
    titleMedium = titleMedium,
    bodyLarge = bodyLarge,
    labelLarge = labelLarge,
    labelMedium = labelMedium,
)
