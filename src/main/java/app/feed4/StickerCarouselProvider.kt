package app.feed4

import com.velvera.android.feed.cells.StickerCarouselDelegate

/**
 * Each call builds a new StickerCarouselDelegate; no instance is shared.
 */
private val stickerCarouselProvider: StickerCarouselCellFactory = {
    StickerCarouselDelegate()
}
