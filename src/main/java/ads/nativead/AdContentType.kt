package ads.nativead

/** The kinds of ad content an ad unit accepts ([AdUnit2.contentTypes]). */
sealed class AdContentType {
    /** The id of the ad server's custom format for this content type: its name. */
    val formatId: String get() = javaClass.simpleName

    object Awareness : AdContentType()
    object Promo : AdContentType()
    object PromoFeed : AdContentType()
    object PromoInline : AdContentType()
    object TopBottom : AdContentType()
    object StoryPixel : AdContentType()
    object StoryTracking : AdContentType()
}
