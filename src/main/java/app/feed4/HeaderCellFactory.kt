/*
 * A stateless zero-argument factory that creates a new TrendingCellDelegate per call; the private
 * constructor leaves the companion instance as the only one.
 */
package app.feed4

import com.velvera.android.feed.cells.TrendingCellDelegate
import kotlin.jvm.internal.Lambda

public class HeaderCellFactory private constructor() : Lambda<TrendingCellDelegate>(0),
    () -> TrendingCellDelegate {
    public override operator fun invoke(): TrendingCellDelegate {
        return TrendingCellDelegate()
    }

    companion object {
        @JvmField
        val instance: HeaderCellFactory = HeaderCellFactory()
    }
}
