/*
 * Models a waterfall of ad units, where each unit supplies a request name, the banner sizes it
 * accepts and the content types it may show, and nextUnit() builds the unit to try after it. The
 * numbered chains (promo, promo-inline, story-bpage and tb) carry a step that nextUnit raises by
 * one each time, and these chains never end. The two awareness objects start a chain at step 1.
 * The pixel-tracking story unit has no successor. Callers walk the waterfall by calling nextUnit
 * on the unit they just used.
 */
package ads.nativead

import com.google.android.gms.ads.AdSize

sealed class AdUnit2 {

    abstract val name: String
    abstract val sizes: Array<AdSize>
    abstract val contentTypes: Set<AdContentType>

    /**
     * Next ad unit in waterfall.
     */
    abstract fun nextUnit(): AdUnit2

    class PromoAdUnit(val step: Int) : AdUnit2() {
        /**
         * Steps below 6 get their number, e.g. step 3 gives "promo3", while step 6 and above all
         * share "promo-infinite".
         */
        override val name: String = "promo" + if (step < 6) step.toString() else "-infinite"
        /**
         * Each call builds a fresh instance, so units compare by identity and not by step.
         */
        override fun nextUnit() = PromoAdUnit(step + 1)
        /**
         * A getter builds a new array on each read, so a caller that changes the returned array
         * does not affect later reads.
         */
        override val sizes get() = arrayOf(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)
        override val contentTypes: Set<AdContentType> = setOf(
            AdContentType.Awareness,
            AdContentType.Promo,
            AdContentType.PromoFeed,
            AdContentType.TopBottom,
            AdContentType.PromoInline
        )
    }

    class PromoInlineAdUnit(val step: Int) : AdUnit2() {
        /**
         * Same capping as the promo chain: step 2 gives "promo-inline2", and step 7 gives
         * "promo-inline-infinite".
         */
        override val name: String = "promo-inline" + if (step < 6) step.toString() else "-infinite"
        override fun nextUnit() = PromoInlineAdUnit(step + 1)
        override val sizes get() = arrayOf(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)
        override val contentTypes: Set<AdContentType> = setOf(
            AdContentType.Awareness,
            AdContentType.Promo,
            AdContentType.PromoFeed,
            AdContentType.TopBottom,
            AdContentType.PromoInline
        )
    }

    class StoryPromoAdUnit(val step: Int) : AdUnit2() {
        override val name: String = "story-bpage" + if (step < 6) step.toString() else "-infinite"
        override fun nextUnit() = StoryPromoAdUnit(step + 1)
        override val sizes get() = arrayOf(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)
        /**
         * Unlike the other promo chains, this set also admits the story pixel and tracking types.
         */
        override val contentTypes: Set<AdContentType> = setOf(
            AdContentType.Awareness,
            AdContentType.Promo,
            AdContentType.PromoFeed,
            AdContentType.PromoInline,
            AdContentType.TopBottom,
            AdContentType.StoryPixel,
            AdContentType.StoryTracking
        )
    }

    class TopBottomAdUnit(val step: Int) : AdUnit2() {
        /**
         * Step 0 has no suffix and other steps are not capped: step 0 gives "tb", and step 12
         * gives "tb12".
         */
        override val name: String = if (step == 0) "tb" else "tb$step"
        override fun nextUnit() = TopBottomAdUnit(step + 1)
        override val sizes get() = arrayOf(AdSize.BANNER)
        override val contentTypes: Set<AdContentType> = setOf(AdContentType.TopBottom)
    }

    object AwarenessAdUnit : AdUnit2() {
        override val name: String = "awareness"
        /**
         * The awareness waterfall continues into the promo chain at step 1, not step 0.
         */
        override fun nextUnit(): AdUnit2 = PromoAdUnit(1) // promo1
        override val sizes get() = arrayOf(AdSize.BANNER)
        override val contentTypes: Set<AdContentType> =
            setOf(AdContentType.Awareness)
    }

    /**
     * Awareness ad unit whose waterfall continues with the inline promo units.
     */
    object LegacyAwarenessAdUnit : AdUnit2() {
        /**
         * This has the same name as AwarenessAdUnit, so the name alone cannot tell the two apart;
         * only nextUnit differs.
         */
        override val name: String = "awareness"
        override fun nextUnit(): AdUnit2 = PromoInlineAdUnit(1)
        override val sizes get() = arrayOf(AdSize.BANNER)
        override val contentTypes: Set<AdContentType> =
            setOf(AdContentType.Awareness)
    }

    // Ad unit within a story that is only used for pixel tracking, so it has no next unit.
    object PixelTrackingStoryAdUnit : AdUnit2() {
        override val name: String = "story-bpage"
        /**
         * This throws a Throwable rather than an Exception, so a catch of Exception around a
         * waterfall walk will not stop it.
         */
        override fun nextUnit(): AdUnit2 = throw Throwable("PixelTracking story unit is only used for tracking")
        override val sizes get() = arrayOf<AdSize>() // none
        override val contentTypes: Set<AdContentType> =
            setOf(AdContentType.StoryPixel, AdContentType.StoryTracking)
    }
}
