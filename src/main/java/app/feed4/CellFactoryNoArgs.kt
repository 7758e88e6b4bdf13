/*
 * Each invoke returns a new GridCellAdapter built with false.
 */
package app.feed4

import com.velvera.android.feed.cells.GridCellAdapter

internal class CellFactoryNoArgs : Function0<Any> {
    override fun invoke(): Any = GridCellAdapter(false)
}
