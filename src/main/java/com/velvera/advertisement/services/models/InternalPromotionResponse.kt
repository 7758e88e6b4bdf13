/*
 * Holds a nullable list of promotions, each with nullable id, destination and image strings that
 * only the class itself can set.
 */
package com.velvera.advertisement.services.models

class InternalPromotionResponse {
    var promotions: List<InternalPromotionResponseItem>? = null
        private set

    class InternalPromotionResponseItem {
        var id: String? = null
            private set
        var destination: String? = null
            private set
        var image: String? = null
            private set
    }
}
