package com.velvera.android.feed.cells

import app.payloads.PayloadRegistry
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import ho.c_2

/**
 * Tags the events of an ICYMI package's items: the item's
 * analytics data gets the package's position in the feed, and the package is named as its
 * subunit. Other events pass through unchanged.
 */
class IcymiItemTagger(
    delegate: IcymiPackageCellDelegate2,
    private val holder: CarouselTitleViewHolder,
    private val model: ICYMIPackageCellModel,
) : c_2<Any, Any> {
    override fun apply(t: Any): Any {
        if (t is PayloadRegistry) {
            t.get(ItemData::class.java)?.position = holder.adapterPosition
            t.put(SubunitData(model.id, "package"))
        }
        return t
    }
}
