/*
 * Tags an analytics payload with the carousel's current adapter position and a SubunitData built
 * from the model id with type "package". A MediaPayload takes the position as playbackPosition,
 * and a PayloadRegistry sets it on its stored ItemData. Any other object passes through unchanged.
 */
package app.feed.cells

import app.payloads.PayloadRegistry
import app.payloads.MediaPayload
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.android.feed.cells.TrendingCarouselDelegate
import com.velvera.android.feed.cells.TrendingCarouselViewHolder

class AnalyticsPositionTagger(
    delegate: TrendingCarouselDelegate,
    val holder: TrendingCarouselViewHolder,
    val model: TrendingCarouselCellModel,
) : ho.c_2<Any, Any> {
    /**
     * The position is read on each call, so it reflects where the holder sits at that moment.
     */
    override fun apply(o: Any): Any = holder.adapterPosition.let { position ->
        val sId = model.id
        when (o) {
            is MediaPayload -> o.apply {
                put(SubunitData(sId, "package"))
                playbackPosition = position
            }
            is PayloadRegistry -> o.apply {
                // When no ItemData is stored, the position is dropped, but the subunit is still
                // added.
                get2(ItemData::class.java)?.let {
                    it.position = position
                }
                put2(SubunitData(sId, "package"))
            }
            else -> o
        }
    }
}
