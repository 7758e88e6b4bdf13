/*
 * Each invoke returns a new IcymiPackageCellDelegate2, typed as Any.
 */
package app.feed4

import com.velvera.android.feed.cells.IcymiPackageCellDelegate2

class CellFactoryEmpty : Function0<Any> {
    override fun invoke(): Any = IcymiPackageCellDelegate2()
}
