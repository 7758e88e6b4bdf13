package app.experiments2

/**
 * Switch of the gift guide in place of the shopping tab (US edition): on when the gift-guide
 * experiment has a variant selected for this install.
 */
object GiftGuideFeatureToggle {
    @JvmStatic
    val isEnabled: Boolean get() = ShoppingGiftGuideFlag.instance.hasSelectedVariant()
}
