/*
 * Builds one shared Material 3 Typography when the class first loads, from five text styles that
 * all use the same font family from Fonts. TextStyles.of builds each style from a size, weight,
 * family, letter spacing and line height, all in sp. TextStyles.typography then places the styles
 * into their slots.
 */
package theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public final class AppTypography {
    public static final Typography typography;

    static {
        FontFamily fontFamily = Fonts.INSTANCE.getProximaNova();
        FontWeight normal = FontWeight.Companion.getNormal();
        // bodyLarge: normal weight, 16sp text on 21sp lines with 0.5sp letter spacing.
        long bodyLargeSize = TextUnitKt.getSp(16);
        long bodyLargeLetterSpacing = TextUnitKt.getSp(0.5);
        long bodyLargeLineHeight = TextUnitKt.getSp(21);
        // titleLarge is the heaviest style, at weight 800, with 18sp text on 22sp lines and no
        // letter spacing.
        FontWeight extraBold = FontWeight.Companion.getW800();
        long titleLargeSize = TextUnitKt.getSp(18);
        long titleLargeLetterSpacing = TextUnitKt.getSp(0);
        long titleLargeLineHeight = TextUnitKt.getSp(22);
        // titleMedium uses weight 700, and its 16sp line height equals its 16sp size, so its lines
        // have no extra leading.
        FontWeight bold = FontWeight.Companion.getW700();
        long titleMediumSize = TextUnitKt.getSp(16);
        long titleMediumLetterSpacing = TextUnitKt.getSp(0);
        long titleMediumLineHeight = TextUnitKt.getSp(16);
        // Both label styles use normal weight and 0.5sp letter spacing, with 14sp and 12sp text on
        // the same 16sp line height.
        FontWeight labelLargeWeight = FontWeight.Companion.getNormal();
        long labelLargeSize = TextUnitKt.getSp(14);
        long labelLargeLetterSpacing = TextUnitKt.getSp(0.5);
        long labelLargeLineHeight = TextUnitKt.getSp(16);
        FontWeight labelMediumWeight = FontWeight.Companion.getNormal();
        long labelMediumSize = TextUnitKt.getSp(12);
        long labelMediumLetterSpacing = TextUnitKt.getSp(0.5);
        long labelMediumLineHeight = TextUnitKt.getSp(16);
        // The sp values are plain longs, so swapping size, letter spacing or line height in these
        // calls still compiles and silently changes the style.
        TextStyle bodyLarge = TextStyles.of(bodyLargeSize, normal, fontFamily, bodyLargeLetterSpacing, bodyLargeLineHeight);
        TextStyle titleLarge = TextStyles.of(titleLargeSize, extraBold, fontFamily, titleLargeLetterSpacing, titleLargeLineHeight);
        TextStyle titleMedium = TextStyles.of(titleMediumSize, bold, fontFamily, titleMediumLetterSpacing, titleMediumLineHeight);
        TextStyle labelLarge = TextStyles.of(labelLargeSize, labelLargeWeight, fontFamily, labelLargeLetterSpacing, labelLargeLineHeight);
        TextStyle labelMedium = TextStyles.of(labelMediumSize, labelMediumWeight, fontFamily, labelMediumLetterSpacing, labelMediumLineHeight);
        // Styles are placed by argument position, in the order titleLarge, titleMedium, bodyLarge,
        // labelLarge, labelMedium. Reordering the arguments reassigns them.
        typography = TextStyles.typography(titleLarge, titleMedium, bodyLarge, labelLarge, labelMedium);
    }
}
