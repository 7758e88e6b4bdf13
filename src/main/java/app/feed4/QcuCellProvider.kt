package app.feed4

import com.velvera.android.feed.cells.QcuCellDelegate

/**
 * Each call builds a new QcuCellDelegate; no instance is shared.
 */
private val qcuCellProvider: QcuCellFactory = {
    QcuCellDelegate()
}
