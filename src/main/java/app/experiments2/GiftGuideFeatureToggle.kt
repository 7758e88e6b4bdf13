package app.experiments2

/**
 * Switch of the gift guide in place of the shopping tab (US edition). Off unless the gift-guide
 * experiment turns it on.
 */
object GiftGuideFeatureToggle {
    @JvmStatic
    var isEnabled: Boolean = false
}
