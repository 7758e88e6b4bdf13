package promotions

import com.velvera.advertisement.services.models.InternalPromotionResponse
import ku.b_2
import nu.f

interface PromotionApi {
    /**
     * Takes no arguments; every call requests the same droid-promotions.json resource.
     */
    @f("droid-promotions.json")
    fun getInternalPromotion(): b_2<InternalPromotionResponse>
}
