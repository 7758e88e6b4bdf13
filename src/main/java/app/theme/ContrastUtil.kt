package app.theme

import androidx.core.graphics.ColorUtils

object ContrastUtil {
    /**
     * Ensure that title and body colors in [PaletteColors] have enough
     * contrast (WCAG AA) in comparison to the provided background color.
     *
     * No action will be taken if colors are already sufficient.
     */
    fun ensureContrast(colors: PaletteColors): PaletteColors {
        // define standard contrast requirements
        val standard = mapOf(
            "AA" to Pair(3f, 4.5f),
            "AAA" to Pair(4.5f, 7f)
        )

        // The title needs 3:1 and the body 4.5:1, the AA pair; the AAA pair is defined but not
        // read.
        val adjusted = listOf(
            Pair(colors.titleTextColor, standard.getValue("AA").first),
            Pair(colors.bodyTextColor, standard.getValue("AA").second)
        )
            .map { (c, minRatio) ->
                val contrast = ColorUtils.calculateContrast(c, colors.backgroundColor)
                if (contrast < minRatio) {
                    // Returns -1 when no alpha reaches minRatio, even full opacity; c is then kept
                    // as it was.
                    val minimumAlpha = ColorUtils.calculateMinimumAlpha(c, colors.backgroundColor, minRatio)
                    if (minimumAlpha >= 0) {
                        // Only the alpha changes; RGB stays the same.
                        ColorUtils.setAlphaComponent(c, minimumAlpha)
                    } else {
                        c
                    }
                } else {
                    c
                }
            }

        return PaletteColors(
            backgroundColor = colors.backgroundColor,
            titleTextColor = adjusted[0],
            bodyTextColor = adjusted[1]
        )
    }
}
