package com.velvera.services;

import com.velvera.services.models.wishlist.AddWishlistItemResponse;
import com.velvera.services.models.wishlist.LinkID;
import com.velvera.services.models.wishlist.WishlistID;
import com.velvera.services.models.wishlist.WishlistResponse;

import d.d.d_2;

import f.b.f_2;
import f.b.h;
import f.b.i;
import f.b.k;
import f.b.o;
import f.b.t;
import f.b.y;
import f.r;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Api endpoints from our wishlist-api.
 */
public interface WishlistService {

  /**
   * Like the other methods here, it returns Object and takes the continuation as its last
   * parameter.
   */
  @o(a = "product-api/v1/wishlist/item")
  Object addItemIdToWishList(
      @i(a = "X-User-ID") String headerId,
      @f.b.a_2 List<LinkID> params,
      d_2<? super r<AddWishlistItemResponse>> continuation);

  /**
   * Removes an id from the user wishlist
   *
   * @param headerId user id sent as X-User-ID header
   * @param params wishlist params, encoded in body
   * @return ResponseBody
   */
  @h(
      a = "DELETE",
      b = "product-api/v1/wishlist/item",
      c = true
  )
  @k(a = "Content-Type: application/json")
  Object removeProductIdFromWishlist(@i(a = "X-User-ID") String headerId,
      @f.b.a_2 List<WishlistID> params,
      d_2<? super r<ResponseBody>> continuation);

  /**
   * Shares its path with getWishlistItemsWithProducts. Only the query names differ: buzz_id here,
   * with_product there.
   */
  @f_2(a = "product-api/v1/wishlist")
  Object getWishlistIdsForBuzzId(@t(a = "user_id") String user_id,
      @t(a = "buzz_id") String buzz_id,
      d_2<? super r<WishlistResponse>> continuation);

    @f_2(a = "product-api/v1/wishlist")
    Object getWishlistItemsWithProducts(
            @t(a = "user_id") String user_id,
            @t(a = "with_product") boolean with_product,
            d_2<? super r<WishlistResponse>> continuation);

    /**
     * No path in the annotation; url supplies the full address, so it can carry its own query.
     */
    @f_2
    Object getAdditionalWishlistItemsWithProducts(
            @y String url,
            d_2<? super r<WishlistResponse>> continuation);

    /**
     * Mask bits by position: 1 user_id, 2 with_product, 4 continuation.
     */
    final class DefaultImpls {
        // Fills in default arguments for the bits set in mask
        public static Object getWishlistItemsWithProducts$default(WishlistService service, String user_id,
                boolean with_product, d_2 continuation, int mask, Object handler) {
            // A non-null handler always throws.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWishlistItemsWithProducts");
            }
            // Only with_product has a default. With mask 2 it is forced to true whatever the
            // caller passed. user_id and continuation always pass through.
            return service.getWishlistItemsWithProducts(user_id, (mask & 2) != 0 ? true : with_product, continuation);
        }
    }
}
