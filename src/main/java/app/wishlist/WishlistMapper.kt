/*
 * Turns a wishlist response into feed cell models for one page, or into a map from link id to item
 * id. mapResponse passes every item of every result group through mapItem and skips any item whose
 * mapping throws, then adds either an empty-state cell or an optional header.
 */
package app.wishlist

import android.net.Uri
import app.feed.cells.EmptyWishlistCellModel
import app.feed.cells.WishlistCellModel
import app.feed.cells.WishlistHeaderCellModel
import app.network3.SiteUrls
import com.velvera.services.models.wishlist.Item
import com.velvera.services.models.wishlist.WishlistResponse
import logging.Logger2
import app.comments.CommentsPageResult

object WishlistMapper {
  @JvmStatic
  fun mapResponse(wishlistResponse: WishlistResponse, expandedVersion: Boolean): CommentsPageResult {
    val result = ArrayList<Any>()
    var itemCount = 0
    for (results in wishlistResponse.results!!) {
      // Overwritten for each group, so the header uses the last group's count.
      itemCount = results.items_count ?: 0
      if (results.items != null) {
        for (item in results.items!!) {
          try {
            result.add(mapItem(item))
          } catch (e: Exception) {
            Logger2.logException(e, "Could not map item")
          }
        }
      }
    }
    if (result.isEmpty()) {
      result.add(EmptyWishlistCellModel(false))
    } else if (expandedVersion) {
      // A missing count (0) falls back to the number of mapped cells, e.g. 3 cells gives a header
      // of 3.
      result.add(0, WishlistHeaderCellModel(if (itemCount == 0) result.size else itemCount))
    }
    // The next-page cursor is read only from the first result group.
    return CommentsPageResult(null, wishlistResponse.results?.get(0)?.items_next, result)
  }

  @JvmStatic
  fun toLinkIdMap(wishlistResponse: WishlistResponse): HashMap<Int, Int> {
    val result = HashMap<Int, Int>()
    for (results in wishlistResponse.results!!) {
      for (item in results.items ?: continue) {
        try {
          // An item missing link_id or id throws and is skipped; a repeated link_id keeps the last
          // id seen.
          result[item.link_id!!] = item.id!!
        } catch (e: Exception) {
          Logger2.logException(e, "Could not map item")
        }
      }
    }
    return result
  }

  @JvmStatic
  fun mapItem(item: Item): WishlistCellModel {
    // The placeholder title throws IllegalArgumentException, which mapResponse catches and logs,
    // so that item is left out.
    require(!(!item.product_data!!.title.isNullOrEmpty() && item.product_data!!.title == "Placeholder- no product")) { "Don't show placeholder" }
    val baseUri: Uri = SiteUrls.baseUri
    return WishlistCellModel(
        item.link_id!!,
        item.id!!.toString(),
        item.wishlist_id!!,
        item.product_data!!.title ?: "",
        item.product_data?.formatted_price ?: "",
        item.product_data!!.retailer,
        item.affiliate_link!!,
        item.product_data!!.img_url,
        item.buzz_id!!,
        item.sub_buzz_id!!,
        baseUri.buildUpon().appendPath(item.buzz_user_name!!).appendPath(item.buzz_uri!!).toString())
  }
}
