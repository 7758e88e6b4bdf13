package advertisement

import app.network.call.await
import app.promotion.PromotionCellModel
import logging.Logger2

/**
 * A coroutine that performs Internal Promotion network call
 *
 * @property repository [BannerAdLoader] class used to make this request
 */
internal class GetInternalPromotionsCoroutine(private val repository: BannerAdLoader) {
    /**
     * Throws on an unsuccessful response or a null body. A null promotions list also throws,
     * because its !! sits outside the per-item try.
     */
    suspend operator fun invoke(): List<PromotionCellModel> {
        val response = repository.internalPromotionService.getInternalPromotion().await()

        // If call fails throw exception
        if (!response.isSuccessful) {
            throw Exception("Internal Promotion Request was unsuccessful")
        }

        // If call succeeds but body is somehow empty throw exception
        val adResponse = response.body() ?: throw Exception("Response body was null")

        // Promotions missing a required value are logged and skipped
        return adResponse.promotions!!.mapNotNull {
            try {
                // A null id, image or destination throws here. The catch drops only that item, so
                // the rest of the list is still returned.
                PromotionCellModel(it.id!!, it.image!!, it.destination!!)
            } catch (exception: Exception) {
                Logger2.debug(
                    exception,
                    "Error parsing individual promotion"
                )
                null
            }
        }
    }

}
