/*
 * Wraps one target and, on accept, hands the value to it according to kind: 0 publishes to a video
 * viewer fragment's event bus, 1 invokes a wishlist launch handler, and any other value invokes an
 * event callback.
 */
package app.video

import app.events.EventCallback
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import ho.b_2
import app.launcher.WishlistLaunchHandler
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentContainer

class DelegatingConsumer(
    val target: Any,
    val kind: Int
) : b_2<Any>, ComponentFactory<Any> {
    override fun accept(p0: Any) {
        when (kind) {
            0 -> {
                (target as BaseVideoViewerFragment).eventBus.publish(p0)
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
     * As a component factory, it ignores the container and returns the wrapped target itself.
     */
    override fun create(container: ComponentContainer): Any {
        return target
    }
}
