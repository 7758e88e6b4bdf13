/*
 * Declares the shopping feed reads. Collections are fetched as a suspend Response, and a feed page
 * is fetched by ID through a Call. FeedDefaults wraps getFeed so callers supply only the feed,
 * language, country, page and optional variant.
 */
package api

import com.velvera.services.models.WeaverResponse
import com.velvera.services.models.shopping.ShoppingCollectionsResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ShoppingFeedApi {
    @GET("v1/feeds/homebuilder-shopping-collection-data")
    suspend fun getShoppingCollections(): Response<ShoppingCollectionsResponse>

    /**
     * The nullable no_cache and variant_id parameters are left out of the URL entirely when null,
     * because Retrofit skips null query values.
     */
    @GET("v1/feeds/{feedId}")
    fun getFeed(
        @Path("feedId") feedId: String,
        @Query("client_type") client_type: String,
        @Query("lang") lang: String,
        @Query("country") country: String,
        @Query("page") page: String,
        @Query("no_cache") no_cache: Boolean?,
        @Query("variant_id") variant: String?
    ): Call<WeaverResponse>

    object FeedDefaults {
        // Fixes client_type to android and passes no_cache as null, so that parameter is never
        // sent; variant_id is sent only when variantId is non-null. For example, feedId "gifts"
        // with page "2" requests v1/feeds/gifts?client_type=android&lang=…&country=…&page=2.
        fun ShoppingFeedApi.getFeedWithDefaults(
            feedId: String,
            language: String,
            country: String,
            page: String,
            variantId: String? = null,
        ): Call<WeaverResponse> {
            return getFeed(
                feedId = feedId,
                client_type = "android",
                lang = language,
                country = country,
                page = page,
                no_cache = null,
                variant = variantId
            )
        }
    }
}
