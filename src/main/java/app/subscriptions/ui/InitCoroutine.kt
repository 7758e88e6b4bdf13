package app.subscriptions.ui

/** Takes the store's formatted prices into the screen's price map (products without a price left out). */
class InitCoroutine(private val viewModel: SubscriptionViewModel) : suspend (Map<String, String?>) -> Unit {
    override suspend fun invoke(prices: Map<String, String?>) {
        val priceMap = LinkedHashMap<String, Any>()
        for ((productId, price) in prices) {
            if (price != null) priceMap[productId] = price
        }
        viewModel.priceMap.value = priceMap
    }
}
