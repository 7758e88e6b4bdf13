/*
 * Binds related-content cells: bind puts an item's subtitle into the header and its title into the
 * description, showing each only when non-blank and routing link taps to linkListener with the
 * tapped position. bindActionButtons separately sets up the shop, heart and wishlist views of an
 * actions holder from a ShoppingCellModel. onViewRecycled clears the link handlers that bind
 * installs. Subclasses fix the holder and item types.
 */
package com.velvera.android.detail.cells

import android.view.View
import androidx.core.content.ContextCompat
import app.veltador.cells.DetailItem
import app.veltador.cells.ShoppingCellModel
import app.veltador.cells.SubbuzzClickListener
import app.veltador.cells.WishlistClickListener
import app.veltador.cells.WishlistRemoveClickListener
import com.velvera.android.detail.buzz.AnalyticsClickHandler
import com.velvera.android.detail.buzz.VeltaDorFragmentWrapper
import app.feed.Presenter
import app.ui.links.UrlClickMovementMethod
import app.settings.Edition
import views.makeLinksClickable
import app.ui3.setAccessibilityAction
import app.ui3.setDebouncedClickListener

abstract class RelatedContentCellBinder<V : RelatedContentTextHolder, M : DetailItem> :
    Presenter<V, M?>() {

    /**
     * Called on each link tap in the header or description with the holder's position and the URL;
     * while null, taps are not reported.
     */
    var linkListener: AnalyticsClickHandler? = null
    var actionListener: VeltaDorFragmentWrapper? = null

    /**
     * Every path sets the visibility of all three buttons explicitly, since holders are reused and
     * would otherwise keep the previous item's state.
     */
    fun bindActionButtons(holder: RelatedContentActionsHolder, item: ShoppingCellModel?) {
        val shop = holder.shop
        val wishlist = holder.wishlist
        val heart = holder.heart

        if (item == null) {
            shop.visibility = View.GONE
            wishlist.visibility = View.GONE
            heart.visibility = View.GONE
            return
        }

        val context = holder.itemView.context

        shop.visibility = View.VISIBLE
        // Amazon items get the Amazon tint, black text and Amazon label; any other retailer gets
        // brand blue, white text and a generic label.
        if (item.isAmazon) {
            shop.backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.amazon_color)
            shop.setTextColor(ContextCompat.getColor(context, R.color.color_black))
            shop.text = context.getString(R.string.shop_on_amazon)
        } else {
            shop.backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.color_brand_blue_bg)
            shop.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            shop.text = context.getString(R.string.other_retailer)
        }
        shop.setDebouncedClickListener(SubbuzzClickListener(holder, this, item))

        if (item.enableWishlist) {
            // Both announcements have the product name inserted; which one is attached depends on
            // whether the item is already on the wishlist.
            val addString = String.format(
                context.getString(R.string.announcement_wishlist_add),
                item.productName
            )
            val removeString = String.format(
                context.getString(R.string.announcement_wishlist_remove), item.productName
            )

            // The number of link ids picks the control: none shows no wishlist control, exactly
            // one shows the heart toggle, and two or more show the labelled wishlist button and
            // hide both shop and heart. For example, two link ids with addedToWishlist false give
            // a wishlist button with the add label and the outline heart icon.
            when {
                item.linkIds.isEmpty() -> {
                    wishlist.visibility = View.GONE
                    heart.visibility = View.GONE
                }
                item.linkIds.size == 1 -> {
                    wishlist.visibility = View.GONE
                    heart.visibility = View.VISIBLE
                    heart.isSelected = item.addedToWishlist
                    if (item.addedToWishlist) {
                        heart.setAccessibilityAction(removeString, null)
                    } else {
                        heart.setAccessibilityAction(addString, null)
                    }
                    heart.setDebouncedClickListener(WishlistClickListener(holder, this, item))
                }
                else -> {
                    shop.visibility = View.GONE
                    heart.visibility = View.GONE
                    wishlist.visibility = View.VISIBLE
                    wishlist.isSelected = item.addedToWishlist
                    if (item.addedToWishlist) {
                        wishlist.text = context.getString(R.string.remove_from_wishlist)
                        wishlist.icon =
                            ContextCompat.getDrawable(context, R.drawable.ic_heart_filled)
                        wishlist.setAccessibilityAction(removeString, null)
                    } else {
                        wishlist.text = context.getString(R.string.add_to_wishlist)
                        wishlist.icon = ContextCompat.getDrawable(context, R.drawable.ic_heart)
                        wishlist.setAccessibilityAction(addString, null)
                    }
                    wishlist.setDebouncedClickListener(
                        WishlistRemoveClickListener(
                            holder,
                            this,
                            item
                        )
                    )
                }
            }

            // Applied after the branch: a control stays visible only if the branch showed it and
            // the edition allows wishlists. With one link id and wishlists unavailable, the heart
            // is hidden while shop stays visible.
            val enableWishlist = Edition.isWishlistAvailable(context)
            wishlist.visibility =
                if (wishlist.visibility == View.VISIBLE && enableWishlist) View.VISIBLE else View.GONE
            heart.visibility =
                if (heart.visibility == View.VISIBLE && enableWishlist) View.VISIBLE else View.GONE
        } else {
            wishlist.visibility = View.GONE
            heart.visibility = View.GONE
        }
    }

    override fun bind(holder: V, item: M?) {
        // A null item returns before touching the views, so they keep whatever the previous bind
        // set.
        item ?: return

        val attribution = item.subtitle

        with(holder.header) {
            // Check if attribution is null or consists of only whitespaces
            if (attribution.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                text = item.subtitle
                makeLinksClickable()
                // The callback reads adapterPosition at tap time, so the reported position follows
                // the holder after items move.
                movementMethod = UrlClickMovementMethod(object : UrlClickMovementMethod.UrlCallback {
                    override fun onUrlClick(url: String) {
                        linkListener?.reportSubbuzzEvent(holder.adapterPosition, url)
                    }
                })
                visibility = View.VISIBLE
            }
        }

        val description = item.title

        with(holder.description) {
            if (description.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                text = item.title
                makeLinksClickable()
                movementMethod = UrlClickMovementMethod(object : UrlClickMovementMethod.UrlCallback {
                    override fun onUrlClick(url: String) {
                        linkListener?.reportSubbuzzEvent(holder.adapterPosition, url)
                    }
                })
                visibility = View.VISIBLE
            }
        }
    }

    override fun onViewRecycled(holder: V) {
        // Dropping the movement methods releases the callbacks, which hold this binder and the
        // holder, and stops taps on a recycled view from being reported.
        holder.header.movementMethod = null
        holder.description.movementMethod = null
    }
}
