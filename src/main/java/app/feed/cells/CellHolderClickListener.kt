/*
 * Forwards a click to the package cell's link handling, using the holder and model captured at
 * construction and ignoring the clicked view.
 */
package app.feed.cells

import android.view.View
import com.velvera.android.feed.cells.PackageCell
import com.velvera.android.feed.cells.PackageCellHolder
import com.velvera.android.feed.cells.PackageCellModel

internal class CellHolderClickListener(val cell: PackageCell, val holder: PackageCellHolder, val item: PackageCellModel) : View.OnClickListener{
    override fun onClick(view: View) = cell.handleLinkClick(holder, item)
}
