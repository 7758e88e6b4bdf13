package ads.nativead

import advertisement.BannerAdLoader
import com.google.android.gms.internal.ads.y20

/**
 * The kinds of ad content: the custom formats (templates) an answer comes in, each under the ad server's template
 * id, and the kinds an ad unit accepts ([AdUnit2.contentTypes]), each asking for one of those templates. The ids
 * are the templates the older loaders of `com/velvera/ads` request (post ad 10178413, display card 11732784,
 * video card 11753363, pop quiz 11735052, awareness 10251013 and 11737911); null where the tree names none.
 */
sealed class AdContentType(val templateId: String?) {
    /** The custom format id the ad loader registers for this kind. */
    val formatId: String? get() = templateId

    /** A template that becomes a feed cell's content. */
    interface Mappable {
        suspend fun mapToContent(ad: y20, repository: BannerAdLoader): Any
    }

    /** A template that is only counted for the vendor: its impression is recorded, nothing is shown. */
    interface Vendor

    /** A post ad: its post comes from the post-ad service. */
    object Story : AdContentType("10178413"), Mappable {
        override suspend fun mapToContent(ad: y20, repository: BannerAdLoader): Any = PostAdParser(ad, repository).parse()
    }

    object Video : AdContentType("11753363"), Mappable {
        override suspend fun mapToContent(ad: y20, repository: BannerAdLoader): Any = VideoAdParser(ad).parse()
    }

    /** The display card: an image with the brand's text. */
    object Gallery : AdContentType("11732784"), Mappable {
        override suspend fun mapToContent(ad: y20, repository: BannerAdLoader): Any = DisplayAdParser(ad).parse()
    }

    /** The pop quiz; this version has no feed cell for it. */
    object Quiz : AdContentType("11735052")

    /** The awareness ad. */
    object Promoted : AdContentType("10251013"), Mappable {
        override suspend fun mapToContent(ad: y20, repository: BannerAdLoader): Any = AwarenessAdParser(ad).parse()
    }

    /** The second awareness template. */
    object Sponsored : AdContentType("11737911"), Mappable {
        override suspend fun mapToContent(ad: y20, repository: BannerAdLoader): Any = AwarenessAdParser(ad).parse()
    }

    object Takeover : AdContentType(null), Vendor

    object Awareness : AdContentType(Promoted.templateId)
    object Promo : AdContentType(Story.templateId)
    object PromoFeed : AdContentType(Gallery.templateId)
    object PromoInline : AdContentType(Video.templateId)
    object TopBottom : AdContentType(Sponsored.templateId)
    object StoryPixel : AdContentType(Takeover.templateId)
    object StoryTracking : AdContentType(Takeover.templateId)
}
