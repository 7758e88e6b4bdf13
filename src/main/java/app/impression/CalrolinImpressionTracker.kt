/*
 * Records impressions of RecyclerView items that are at least half visible. It collects the mapped
 * impression items into the set passed in, and tracks which content ids are already recorded.
 * Dwell ticks put mostly visible, unrecorded positions into dwellStartTimes and record them once
 * they have stayed visible for more than a second. The idle check records every mostly visible,
 * unrecorded child at once, then records any positions still waiting in dwellStartTimes and
 * empties the map. Both paths go through recordImpression, which de-duplicates by content id, not
 * by position.
 */
package app.impression

import androidx.recyclerview.widget.RecyclerView
import com.velvera.common.analytics.data.CalrolinImpressionItem
import com.velvera.common.analytics.data.TastyImpressionItem
import java.util.concurrent.ConcurrentHashMap
import logging.Logger2

open class CalrolinImpressionTracker(
    impressionCollection: LinkedHashSet<CalrolinImpressionItem>,
    val itemSource: AdapterItemSource,
    val itemMapper: ImpressionItemMapper) : ImpressionScrollListener() {

    /**
     * This is the same set object the caller passed in, so impressions added here are seen by
     * whoever holds it.
     */
    val impressions = impressionCollection
    /**
     * Holds the content ids already recorded; an id counts once however many positions show it.
     */
    val recordedIds = LinkedHashSet<String>()
    /**
     * Maps adapter position to dwell start millis.
     */
    val dwellStartTimes = ConcurrentHashMap<Int, Long>()

    interface ImpressionItemMapper {
        fun mapImpressions(
            data: Any?,
            id: String,
            index: Int
        ): List<CalrolinImpressionItem>?
    }

    interface AdapterItemSource {
        fun getItemId(position: Int): String?

        fun getItemData(position: Int): Any?
    }

    /**
     * Seeds recordedIds from a pre-filled collection, marking each item by its itemData.contentId,
     * so those items are not recorded again.
     */
    init {
        if (impressionCollection.isNotEmpty()) {
            seedRecorded(impressionCollection)
        }
    }

    override fun checkImpressions() {
        val usableRecyclerView = recyclerView
        if (usableRecyclerView != null && usableRecyclerView.childCount != 0) {
            for (i in 0 until usableRecyclerView.childCount) {
                val child = usableRecyclerView.getChildAt(i) ?: continue
                usableRecyclerView.getChildViewHolder(child).run {
                    // Views that are being laid out or removed have no adapter position and are
                    // skipped.
                    if (this.adapterPosition == RecyclerView.NO_POSITION) return@run
                    val adapterPosition = this.adapterPosition
                    val itemId = itemSource.getItemId(adapterPosition) ?: return@run
                    if (!isRecorded(adapterPosition, itemId) && isMostlyVisible(this@CalrolinImpressionTracker, itemView)) {
                        // The pending dwell entry is dropped because this position is being
                        // recorded now, so the loop below does not process it a second time.
                        dwellStartTimes.remove(this.adapterPosition)
                        recordImpression(this.adapterPosition)
                    }
                }
            }
        }
        // Positions still waiting on dwell are recorded without rechecking visibility or elapsed
        // time; the map is then cleared so the next drag starts fresh.
        for (key in dwellStartTimes.keys) {
            recordImpression(key)
        }
        dwellStartTimes.clear()
    }

    override fun trackDwellImpressions() {
        val usableRecyclerView = recyclerView ?: return
        if (usableRecyclerView.childCount == 0) return

        for (i in 0 until usableRecyclerView.childCount) {
            val child = usableRecyclerView.getChildAt(i) ?: continue
            usableRecyclerView.getChildViewHolder(child).apply {
                // a position lookup that throws counts as no position
                val adapterPos = try {
                    adapterPosition
                } catch (e: IndexOutOfBoundsException) {
                    RecyclerView.NO_POSITION
                }

                if (adapterPos == RecyclerView.NO_POSITION) return@apply
                val itemId = itemSource.getItemId(adapterPos) ?: return@apply

                // On the first mostly visible tick the start time is stored; later ticks record
                // the position once more than 1000 ms have passed, or drop it if it fell below
                // half visibility. For example, a start at 5000 ms is not recorded at a 6000 ms
                // tick, since a gap of 1000 is not greater than 1000, but it is recorded at a 7000
                // ms tick.
                if (!isRecorded(adapterPos, itemId)) {
                    if (dwellStartTimes.containsKey(adapterPos)) {
                        if (isMostlyVisible(this@CalrolinImpressionTracker, itemView)) {
                            dwellStartTimes[adapterPos]?.let { dwellTimeStart: Long ->
                                if (System.currentTimeMillis() - dwellTimeStart > 1000) {
                                    dwellStartTimes.remove(adapterPos)
                                    recordImpression(adapterPos)
                                }
                            }
                        } else {
                            dwellStartTimes.remove(adapterPos)
                        }
                    } else if (isMostlyVisible(this@CalrolinImpressionTracker, itemView)) {
                        dwellStartTimes[adapterPos] = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    open fun reset() {
        if (impressions.isNotEmpty()) {
            Logger2.debug("Resetting calrolin impressions.")
            handler.removeCallbacksAndMessages(null)
            idleTimer?.cancel()
            idleTimer = null
            recordedIds.clear()
            impressions.clear()
        }
    }

    open fun isRecorded(position: Int, itemId: String) = recordedIds.contains(itemId)

    open fun markRecorded(position: Int, itemId: String) {
        recordedIds.add(itemId)
    }

    fun seedRecorded(recorded: Set<CalrolinImpressionItem>) {
        recordedIds.addAll(recorded.map { it.itemData.contentId })
    }

    /**
     * Returns without recording when the position has no id, its id is already recorded, or it has
     * no item data or bound view holder.
     */
    fun recordImpression(listPosition: Int) {
        val id = itemSource.getItemId(listPosition)
        if (id == null) {
            return
        }
        if (isRecorded(listPosition, id)) {
            Logger2.debug("Already recorded impression with id $id")
            return
        }
        val itemData = itemSource.getItemData(listPosition) ?: return
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(listPosition) ?: return
        // A per-holder mapper from findChildMapper takes precedence; otherwise the constructor's
        // mapper is used.
        val mapper = findChildMapper(viewHolder) ?: itemMapper
        mapper.mapImpressions(itemData, id, listPosition)?.forEach {
            // A TastyImpressionItem is keyed by targetContentId. If that id is already recorded,
            // the item falls through to the contentId check like any other item.
            if (it is TastyImpressionItem && !isRecorded(listPosition, it.targetContentId)) {
                Logger2.debug(
                    "Recording v3 impression at position $listPosition with id ${it.targetContentId}"
                )
                impressions.add(it)
                markRecorded(listPosition, it.targetContentId)
                return@forEach
            }

            if (!isRecorded(listPosition, it.itemData.contentId)) {
                Logger2.debug(
                    "Recording v3 impression at position $listPosition with id ${it.itemData.contentId}"
                )
                impressions.add(it)
                markRecorded(listPosition, it.itemData.contentId)
            }
        }
    }

    open fun findChildMapper(holder: RecyclerView.ViewHolder): ImpressionItemMapper? {
        return null
    }
}
