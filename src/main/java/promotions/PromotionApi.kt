/*
 * Retrofit GET of droid-promotions.json against the base URL; callers must execute the returned
 * Call.
 */
package promotions

import com.velvera.advertisement.services.models.InternalPromotionResponse
import retrofit2.Call as b_2
import retrofit2.http.GET as f

interface PromotionApi {
    @f("droid-promotions.json")
    fun getInternalPromotion(): b_2<InternalPromotionResponse>
}
