/*
 * A stateless zero-argument factory that returns a new VideoCellDelegate per call; the private
 * constructor leaves the companion instance as the only one.
 */
package app.feed4

import com.velvera.android.feed.cells.VideoCellDelegate
import kotlin.jvm.internal.Lambda

public class BannerCellFactory private constructor() : Lambda<VideoCellDelegate>(0),
    () -> VideoCellDelegate {
    public override operator fun invoke(): VideoCellDelegate {
        return VideoCellDelegate()
    }

    companion object {
        @JvmField
        val instance: BannerCellFactory = BannerCellFactory()
    }
}
