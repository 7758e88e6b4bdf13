/*
 * Turns feed callbacks into fragment actions or analytics events, depending on which constructor
 * built the instance. The fragment constructor yields a connectivity handler that forwards
 * non-null booleans to the fragment. The other yields an impression sender that reads context,
 * unit, impression-list and optional subunit payloads from each ImpressionAction and sends one
 * ImpressionCalrolinEvent per feed impression item through the client. Since caseIndex and owner
 * are fixed at construction, invoke's casts rely on callers passing the matching argument type.
 */
package app.feed4

import calrolin.ImpressionListData
import events.EventObservable
import logging.Logger2
import calrolin.ImpressionsEvent as ImpressionAction
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ImpressionCalrolinEvent
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import kotlin.jvm.internal.Lambda

/**
 * Two callbacks live in one class. Each constructor sets caseIndex and owner together, so owner is
 * a FeedFragment for case 0 and a CalrolinV3Client otherwise.
 */
class FeedImpressionHandler : Lambda<Any?>, (Any?) -> Any? {
    val caseIndex: Int
    val owner: Any?

    constructor(fragment: FeedFragment) : super(1) {
        this.caseIndex = 0
        this.owner = fragment
    }

    /**
     * The event source argument is not stored; only the client is kept as owner.
     */
    constructor(eventSource: EventObservable<*>, client: CalrolinV3Client) : super(1) {
        this.caseIndex = 1
        this.owner = client
    }

    /**
     * Returns Unit on every path, including the early exits.
     */
    public override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // A null connectivity value is ignored rather than forwarded.
                val isConnected = p1 as Boolean?
                if (isConnected != null) {
                    (owner as FeedFragment).handleNetworkEvent(isConnected)
                }
            }
            else -> {
                val payloads = p1 as ImpressionAction
                // Context, unit and impression payloads are all required; if any is missing an
                // error is logged and the whole action is dropped without sending events.
                val contextData = payloads.get(ContextData::class.java) ?: run {
                    Logger2.error("Missing ContextData payload.")
                    return Unit
                }
                val unitData = payloads.get(UnitData::class.java) ?: run {
                    Logger2.error("Missing UnitData payload.")
                    return Unit
                }
                val impression = payloads.get(ImpressionListData::class.java) ?: run {
                    Logger2.error("Missing Impression payload.")
                    return Unit
                }
                val items = impression.impressions
                // An empty impression list is only logged at debug level.
                if (items.isEmpty()) {
                    Logger2.debug("No impressions found")
                    return Unit
                }
                // Subunit data is optional and only fills in for items that carry none of their
                // own.
                val subunitData = payloads.get(SubunitData::class.java)
                // Items of any other type in the list are skipped without logging.
                items.filterIsInstance(CalrolinFeedImpressionItem::class.java)
                    .forEach { item ->
                        val pageType = contextData.pageType.name
                        // Page type and id come from the shared context, so they are the same for
                        // every item in one action.
                        val contentId = contextData.pageId
                        // Per-item unit and subunit data override the action-level values; subunit
                        // fields end at an empty string when neither exists, while unit fields
                        // fall back to the required UnitData.
                        val unitId = item.unitData?.unitName ?: unitData.unitName
                        val unitType = item.unitData?.unitType?.name ?: unitData.unitType.name
                        val subunitType = item.subunitData?.subunitType ?: subunitData?.subunitType ?: ""
                        val subunitId = item.subunitData?.subunitName ?: subunitData?.subunitName ?: ""
                        val itemId = item.itemData.contentId
                        val itemType = item.itemData.itemType.name
                        // Rank prefers the position within the unit: an item with positionInUnit 2
                        // and position 7 is sent with rank 2 and position 7, one without
                        // positionInUnit gets rank 7.
                        val rank = item.itemData.positionInUnit ?: item.itemData.position
                        val position = item.itemData.position
                        val targetContentId = item.targetContentId
                        val targetContentType = item.targetContentType
                        val dataSourceName = item.dataSourceName
                        val dataSourceAlgorithm = item.dataSourceAlgorithm
                        val dataSourceAlgorithmVersion = item.dataSourceAlgorithmVersion
                        (owner as CalrolinV3Client).send(ImpressionCalrolinEvent(pageType,
                            contentId, unitId, unitType, subunitId, subunitType, itemId, itemType, rank,
                            position, targetContentId, targetContentType, dataSourceName, dataSourceAlgorithm,
                            dataSourceAlgorithmVersion))
                    }
            }
        }
        return Unit
    }
}
