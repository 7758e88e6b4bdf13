/*
 * Handles a tap on a package grid's CTA button: it may publish a tracking payload on the
 * delegate's relay, then passes any non-null CTA URL to urlHandler.
 */
package app.feed.cells

import android.view.View
import com.velvera.android.feed.cells.PackageCarouselViewHolder
import com.velvera.android.feed.cells.PackageGridCellDelegate
import com.velvera.android.feed.cells.views.PackageCtaButton
import com.velvera.commonutils.UrlUtils
import com.velvera.commonutils.toSnakeCase
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import app.payloads.FlagIdPayload
import app.payloads.PayloadRegistry
import app.payloads.PlaylistIdPayload

class PackageCtaClickListener(
    private val cell: PackageGridCellDelegate,
    private val holder: PackageCarouselViewHolder,
    private val model: PackageGridCellModel,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val button = view as PackageCtaButton
        val isBuzzfeedUrl = UrlUtils.isBuzzfeedUrl(model.ctaUrl)
        // Tracking needs a non-blank URL that passes the UrlUtils check and a non-empty item list;
        // positionInUnit is the item count, so three items give 3.
        model.ctaUrl?.takeIf { isBuzzfeedUrl && it.isNotBlank() }?.also { ctaUrl ->
            model.items.takeIf { it.isNotEmpty() }?.also { items ->
                val itemData = ItemData(
                    ItemType.text,
                    button.text.toString().toSnakeCase(),
                    position = holder.adapterPosition,
                    positionInUnit = items.size
                )
                val subunitData = SubunitData(model.id, "package")
                // URLs that are not tag pages get a PlaylistIdPayload, and tag pages get a
                // FlagIdPayload; both receive the same item and subunit data.
                val registry: PayloadRegistry = if (UrlUtils.isNotTagPage(ctaUrl)) {
                    PlaylistIdPayload(ctaUrl)
                } else {
                    FlagIdPayload(ctaUrl, false)
                }
                registry.put(itemData)
                registry.put(subunitData)
                cell.relay.publish(registry)
            }
        }
        // Navigation still runs when tracking was skipped, for example for a blank URL, a URL that
        // fails the check, or an empty item list.
        if (model.ctaUrl != null) {
            cell.urlHandler?.invoke(model.ctaUrl)
        }
    }
}
