/*
 * Lambda that builds a new PackageGridCellDelegate on every call.
 */
package app.feed4

import com.velvera.android.feed.cells.PackageGridCellDelegate

val sectionCellDelegate = {
    PackageGridCellDelegate()
}
