package app.feed4

import com.velvera.android.feed.cells.QcuCellDelegate

/** Builds a QCU cell's presenter (view type 3) for FeedCellFactory2. */
typealias QcuCellFactory = () -> QcuCellDelegate

/**
 * Each call builds a new QcuCellDelegate; no instance is shared.
 */
val qcuCellProvider: QcuCellFactory = {
    QcuCellDelegate()
}
