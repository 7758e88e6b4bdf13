/*
 * Lambda that builds a new PackageCell on every call.
 */
package app.feed4

import com.velvera.android.feed.cells.PackageCell

val packageCellDelegate = {
    PackageCell()
}
