/*
 * Declares Kotlin suspend endpoints for a wishlist API as seen from Java. Each method takes a
 * trailing Continuation, which Retrofit resumes with the full Response. The calls add items by
 * link id, delete items using a JSON body, list ids for one buzz, list items with products, and
 * fetch from a caller-given URL.
 */
package com.velvera.services;

import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.velvera.services.models.wishlist.WishlistAddedResponse;
import com.velvera.services.models.wishlist.LinkID;
import com.velvera.services.models.wishlist.WishlistID;
import com.velvera.services.models.wishlist.WishlistResponse;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Api endpoints from our wishlist-api.
 */
public interface WishlistService {

  /**
   * The X-User-ID header names the user, and the list is serialized as the JSON request body.
   */
  @POST("product-api/v1/wishlist/item")
  Object addItemIdToWishList(
      @Header("X-User-ID") String headerId,
      @Body List<LinkID> params,
      Continuation<? super Response<WishlistAddedResponse>> continuation);

  /**
   * Removes an id from the user wishlist
   *
   * @param headerId user id sent as X-User-ID header
   * @param params wishlist params, encoded in body
   * @return ResponseBody
   */
  @HTTP(
      method = "DELETE",
      path = "product-api/v1/wishlist/item",
      hasBody = true
  )
  @Headers("Content-Type: application/json")
  Object removeProductIdFromWishlist(@Header("X-User-ID") String headerId,
      @Body List<WishlistID> params,
      Continuation<? super Response<ResponseBody>> continuation);

  /**
   * Shares its path with getWishlistItemsWithProducts; only the query parameters differ.
   */
  @GET("product-api/v1/wishlist")
  Object getWishlistIdsForBuzzId(@Query("user_id") String user_id,
      @Query("buzz_id") String buzz_id,
      Continuation<? super Response<WishlistResponse>> continuation);

    @GET("product-api/v1/wishlist")
    Object getWishlistItemsWithProducts(
            @Query("user_id") String user_id,
            @Query("with_product") boolean with_product,
            Continuation<? super Response<WishlistResponse>> continuation);

    @GET
    Object getAdditionalWishlistItemsWithProducts(
            @Url String url,
            Continuation<? super Response<WishlistResponse>> continuation);

    /**
     * Fills in defaults for Kotlin callers that leave out arguments; bit 2 of mask marks
     * with_product as omitted.
     */
    final class DefaultImpls {
        // Fills in default arguments for the bits set in mask
        public static Object getWishlistItemsWithProductsWithDefaults(WishlistService service, String user_id,
                boolean with_product, Continuation continuation, int mask, Object handler) {
            // A non-null handler marks a super call, which this helper does not serve.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWishlistItemsWithProducts");
            }
            // For example, mask 2 sends with_product=true whatever was passed, while mask 0 keeps
            // the given value.
            return service.getWishlistItemsWithProducts(user_id, (mask & 2) != 0 ? true : with_product, continuation);
        }
    }
}
