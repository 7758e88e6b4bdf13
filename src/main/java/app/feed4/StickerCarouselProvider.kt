package app.feed4

import com.velvera.android.feed.cells.StickerCarouselDelegate

/** Builds a sticker carousel's presenter (view type 18) for FeedCellFactory2. */
typealias StickerCarouselCellFactory = () -> StickerCarouselDelegate

/**
 * Each call builds a new StickerCarouselDelegate; no instance is shared.
 */
val stickerCarouselProvider: StickerCarouselCellFactory = {
    StickerCarouselDelegate()
}
