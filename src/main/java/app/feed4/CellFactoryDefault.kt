/*
 * Each invoke returns a new MyCommentsAdapter, typed as Any.
 */
package app.feed4

import app.cells.MyCommentsAdapter

internal class CellFactoryDefault : Function0<Any> {
    override fun invoke(): Any = MyCommentsAdapter()
}
