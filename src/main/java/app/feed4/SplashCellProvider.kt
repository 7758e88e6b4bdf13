package app.feed4

import com.velvera.android.feed.cells.SplashCellDelegate

/**
 * Each call builds a new SplashCellDelegate; no instance is shared.
 */
private val splashCellProvider: SplashCellFactory = {
    SplashCellDelegate()
}
