/*
 * A stateless zero-argument factory that builds a new WishlistCell on each call; the private
 * constructor makes the companion instance the only one.
 */
package app.feed4

import com.velvera.android.feed.cells.WishlistCell
import kotlin.jvm.internal.Lambda

public class AdCellFactory private constructor() : Lambda<WishlistCell>(0), () -> WishlistCell {
    public override operator fun invoke(): WishlistCell {
        return WishlistCell()
    }

    companion object {
        @JvmField
        val instance: AdCellFactory = AdCellFactory()
    }
}
