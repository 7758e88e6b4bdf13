/*
 * Handles binding of grid cell view holders in the games feed: for each non-null GridCellModel it
 * calls openDetailPage with the cell id, then publishes a ToggleIdPayload on itemsSubject carrying
 * the context, unit, item and subunit data.
 */
package games

import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.feed.cells.GridCellViewHolder
import com.velvera.android.home.host.GameCardIndexFinder
import com.velvera.android.home.host.GamesFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import app.feed.PresenterListener
import app.payloads.ToggleIdPayload

class GameItemClickListener(private val owner: GamesFragment) : PresenterListener<RecyclerView.ViewHolder, Any?> {

    override fun onBind(viewHolder: RecyclerView.ViewHolder, content: Any?) {
        val holder = viewHolder as GridCellViewHolder
        // A null content ends binding early, so neither the detail call nor the analytics event
        // happens; content of any other type throws ClassCastException.
        val cell = content as GridCellModel?
        if (cell == null) {
            return
        }

        owner.viewModel.openDetailPage(holder.itemView.context, cell.id, null, null)

        // The card index is looked up by the cell id, which also serves as the item label.
        val index = GameCardIndexFinder.indexOfCard(owner, cell.id)
        val label = cell.id

        owner.itemsSubject.publish(
            ToggleIdPayload(label, false).apply {
                put(owner.contextData)
                put(UnitData.FEED_MAIN)
                put(ItemData(ItemType.card, label, index))
                put(SubunitData("package", "more_fun_stuff", 4))
            }
        )
    }

    override fun onBindPayload(viewHolder: RecyclerView.ViewHolder, payload: Any?) {
        val holder = viewHolder as GridCellViewHolder?
        val content = payload as GridCellModel?
    }
}
