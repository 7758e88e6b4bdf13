package com.velvera.android.home.shopping.categories

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel.ViewState
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a color theme from the dominant swatch of [drawable], or null when the palette has none.
 */
class ThemeSwatchFunction(
    private val drawable: Drawable,
    private val viewModel: ShoppingCategoryHostFeedViewModel,
) : suspend (CoroutineScope) -> ViewState.Theme? {

    /**
     * An area of 0 turns off Palette's downscaling, so the full bitmap is scanned and cost grows
     * with image size.
     */
    override suspend fun invoke(scope: CoroutineScope): ViewState.Theme? = Palette.from(drawable.toBitmap())
        .resizeBitmapArea(0)
        .generate()
        .dominantSwatch
        ?.run {
            // Text colors come from the same swatch, so they stay readable on its rgb.
            ViewState.Theme(rgb, titleTextColor, bodyTextColor)
        }
}
