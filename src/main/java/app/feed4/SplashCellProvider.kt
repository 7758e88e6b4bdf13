package app.feed4

import com.velvera.android.feed.cells.SplashCellDelegate

/** Builds a splash cell's presenter (view type 4) for FeedCellFactory2. */
typealias SplashCellFactory = () -> SplashCellDelegate

/**
 * Each call builds a new SplashCellDelegate; no instance is shared.
 */
val splashCellProvider: SplashCellFactory = {
    SplashCellDelegate()
}
