// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.Internal.Network

import app.feed.cells.PackageGridCellModel
import app.payloads.PayloadRegistry
import com.velvera.android.feed.cells.PackageCarouselViewHolder
import com.velvera.android.feed.cells.PackageGridCellDelegate
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import ho.c_2

/**
 * Tags the events of a package grid's items (name kept from the minified build): the item's
 * analytics data gets the grid's position in the feed, and the package is named as its subunit.
 * Other events pass through unchanged.
 */
class h_2(
    delegate: PackageGridCellDelegate,
    private val holder: PackageCarouselViewHolder,
    private val model: PackageGridCellModel,
) : c_2<Any, Any> {
    override fun apply(t: Any): Any {
        if (t is PayloadRegistry) {
            t.get(ItemData::class.java)?.position = holder.adapterPosition
            t.put(SubunitData(model.id, "package"))
        }
        return t
    }
}
