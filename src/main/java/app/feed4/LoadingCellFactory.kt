/*
 * A stateless zero-argument factory that creates a new WishlistHeaderDelegate per call; the
 * private constructor leaves the companion instance as the only one.
 */
package app.feed4

import com.velvera.android.feed.cells.WishlistHeaderDelegate
import kotlin.jvm.internal.Lambda

public class LoadingCellFactory private constructor() : Lambda<WishlistHeaderDelegate>(0),
    () -> WishlistHeaderDelegate {
    public override operator fun invoke(): WishlistHeaderDelegate {
        return WishlistHeaderDelegate()
    }

    companion object {
        @JvmField
        val instance: LoadingCellFactory = LoadingCellFactory()
    }
}
