package app.feed.cells

import app.payloads.PayloadRegistry
import com.velvera.android.feed.cells.RecyclerCellViewHolder
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData

class SubunitDataBinder (private val holder: RecyclerCellViewHolder, private val item: CellSectionModel<CarouselItemModel>) : (PayloadRegistry) -> PayloadRegistry {
    /**
     * Mutates and returns the same registry. Position is set only when ItemData is present.
     * The package SubunitData names this carousel.
     */
    override fun invoke(t: PayloadRegistry): PayloadRegistry {
        t.apply {
            get(ItemData::class.java)?.position = holder.adapterPosition
            put(SubunitData(item.id, "package"))
        }

        return t
    }

}
