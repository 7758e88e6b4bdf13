package app.theme

import androidx.annotation.ColorInt

/** The three colours the shopping toolbars take from a palette swatch or a fixed theme. */
data class PaletteColors(
    @ColorInt val backgroundColor: Int,
    @ColorInt val titleTextColor: Int,
    @ColorInt val bodyTextColor: Int
)
