/*
 * Declares the wishlist calls. A wishlist is read for a user, optionally with products, or for one
 * buzz, and later pages come from a next URL. Items are added or removed for the user named in
 * X-User-ID. Every call is a suspend function returning Response, so HTTP errors do not throw.
 */
package api

import com.velvera.services.models.wishlist.LinkID
import com.velvera.services.models.wishlist.WishlistAddedResponse
import com.velvera.services.models.wishlist.WishlistID
import com.velvera.services.models.wishlist.WishlistResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface WishlistApi {

    @GET("product-api/v1/wishlist")
    suspend fun getWishlistByUser(
        @Query("user_id") user_id: String,
        @Query("with_product") with_product: Boolean
    ): Response<WishlistResponse>

    @GET("product-api/v1/wishlist")
    suspend fun getWishlistForBuzz(
        @Query("user_id") user_id: String,
        @Query("buzz_id") buzz_id: String
    ): Response<WishlistResponse>

    /**
     * The body is a JSON array of LinkID objects, so several items can be added in one request.
     */
    @POST("product-api/v1/wishlist/item")
    suspend fun addWishlistItems(
        @Header("X-User-ID") user_id: String,
        @Body link_id: List<LinkID>,
    ) : Response<WishlistAddedResponse>

    @HTTP(method = "DELETE", path = "product-api/v1/wishlist/item",
        hasBody = true)
    @Headers("Content-Type: application/json")
    suspend fun removeWishlistItems(
        @Header("X-User-ID") user_id: String,
        @Body wishlist_ids: List<WishlistID>,
    ) : Response<ResponseBody>

    @GET
    suspend fun getWishlistNext(
        @Url next_url: String
    ): Response<WishlistResponse>
}
