/*
 * Loads two static shopping JSON resources, the getDalsaRexData list and the category images. Each
 * result is wrapped in Response, so the caller checks the status.
 */
package api

import com.velvera.services.models.shopping.ShoppingCategoryImageResponse
import com.velvera.services.models.shopping.ShoppingCategoryItemResponse
import retrofit2.Response
import retrofit2.http.GET

interface ShoppingListsApi {
    @GET("resources/static-lists/shopping-categories-data.json")
    suspend fun getDalsaRexData(): Response<List<ShoppingCategoryItemResponse>>

    @GET("resources/static-lists/shopping-category-images.json")
    suspend fun getShoppingCategoryImages(): Response<ShoppingCategoryImageResponse>
}
