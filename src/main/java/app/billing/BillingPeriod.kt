package app.billing

/** The membership plans sold through Play Billing; [productId] is the subscription's product id. */
enum class BillingPeriod(val productId: String) {
    MONTHLY("bf_sub_monthly"),
    YEARLY("bf_sub_yearly");

    companion object {
        val all: List<BillingPeriod> = entries
    }
}
