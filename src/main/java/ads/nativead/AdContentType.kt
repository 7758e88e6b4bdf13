package ads.nativead

/** The kinds of ad content an ad unit accepts ([AdUnit2.contentTypes]). */
sealed class AdContentType {
    object Awareness : AdContentType()
    object Promo : AdContentType()
    object PromoFeed : AdContentType()
    object PromoInline : AdContentType()
    object TopBottom : AdContentType()
    object StoryPixel : AdContentType()
    object StoryTracking : AdContentType()
}
