package app.feed.cells

import com.velvera.android.feed.cells.RecyclerCellViewHolder
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import controllers.ToggleController
import app.payloads.PayloadRegistry

/**
 * Holds two callbacks: [id] 0 tags a payload with the holder's position and the
 * collection subunit, any other [id] forwards a toggle to [target].
 */
class CollectionTrackingLambda(
    private val target: Any?,
    private val id: Int,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                val registry = arg as PayloadRegistry
                // With no ItemData in the registry the position is skipped, but the subunit is
                // still added.
                registry.get<ItemData>()?.apply {
                    position = (target as RecyclerCellViewHolder).adapterPosition
                }
                registry.put(SubunitData("collection", "package"))
                return registry
            }
            else -> {
                // The Boolean is cast but never read; any other argument throws ClassCastException
                // before the toggle runs.
                arg as Boolean
                ToggleController.onToggle(target as ToggleController)
                // This branch returns Unit, while id 0 returns the registry.
                return Unit
            }
        }
    }
}
