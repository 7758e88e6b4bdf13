package app.video

import callbacks.EventCallback
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import com.google.android.gms.internal.measurement.b9_2
import ho.b_2
import app.launcher.WishlistLaunchHandler
import yh.d_2
import yh.x_2

/**
 * kind picks the target's class: 0 viewer fragment, 1 WishlistLaunchHandler, anything else
 * EventCallback; a mismatch throws ClassCastException.
 */
class DelegatingConsumer(
    val target: Any,
    val kind: Int
) : b_2<Any>, d_2<Any> {
    override fun accept(p0: Any) {
        when (kind) {
            0 -> {
                b9_2.r((target as BaseVideoViewerFragment).videoEvents, p0)
            }
            1 -> {
                (target as WishlistLaunchHandler).invoke(p0)
            }
            else -> {
                (target as EventCallback).invoke(p0)
            }
        }
    }

    /**
     * Returns the wrapped target; container is not used.
     */
    override fun b(container: x_2): Any {
        return target
    }
}
