/*
 * A stateless zero-argument factory that creates a new TrendingCarouselDelegate per call; the
 * private constructor leaves the companion instance as the only one.
 */
package app.feed4

import com.velvera.android.feed.cells.TrendingCarouselDelegate
import kotlin.jvm.internal.Lambda

public class ItemCellFactory private constructor() : Lambda<TrendingCarouselDelegate>(0),
    () -> TrendingCarouselDelegate {
    public override operator fun invoke(): TrendingCarouselDelegate {
        return TrendingCarouselDelegate()
    }

    companion object {
        @JvmField
        val instance: ItemCellFactory = ItemCellFactory()
    }
}
