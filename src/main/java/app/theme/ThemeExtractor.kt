/*
 * Derives toolbar colors from a drawable. Palette analyses its bitmap on the default dispatcher,
 * and the dominant swatch's color and text colors then pass through ContrastUtil.ensureContrast.
 */
package app.theme

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeExtractor(private val drawable: Drawable) {

    suspend fun getTheme(): PaletteColors? {
        val palette = withContext(Dispatchers.Default) {
            // A resize area of 0 turns off downscaling, so the whole bitmap is analysed.
            Palette.from(drawable.toBitmap()).apply { resizeBitmapArea(0) }.generate()
        }

        return palette.dominantSwatch?.let {
            ContrastUtil.ensureContrast(
                PaletteColors(
                    backgroundColor = it.rgb,
                    titleTextColor = it.titleTextColor,
                    bodyTextColor = it.bodyTextColor
                )
            )
        }
    }
}
