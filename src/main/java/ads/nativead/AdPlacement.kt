/*
 * Describes where a native ad is placed and turns that into what an ad request needs: key/value
 * targeting pairs, a zone, optional content tags and an AdFormat. The sealed base holds the shared
 * zone, target zone, sections and partner flag. Each of the three subclasses derives its outputs
 * from those plus its own fields on every property read, so nothing is cached. AdRequestUrl reads
 * zone and partner to build the ad unit path.
 */
package ads.nativead

import app.concurrency.UrlEncoder
import app.constants.ContentTags

sealed class AdPlacement(
    val adZone: String,
    val targetZone: String?,
    val sections: List<String>,
    val partner: Boolean,
) {
    abstract val targetingParams: List<Pair<String, String>>
    abstract val zone: String
    abstract val tags: List<String>?
    abstract val format: AdFormat

    /**
     * Widget placement is always a partner placement with no target zone or sections. Its
     * targeting is fixed apart from bid and user, which, unlike in BuzzAd, are sent unencoded.
     */
    class WidgetAd(
        adZone: String,
        private val bidId: String,
        private val userId: String,
    ) : AdPlacement(adZone, null, listOf(), true) {
        override val targetingParams: List<Pair<String, String>>
            get() =
                listOf(
                    "bid" to bidId,
                    "user" to userId,
                    "nsfw" to "0",
                    "trending" to "0",
                    "wid" to "1",
                )

        override val zone: String
            get() = adZone

        override val tags: List<String>?
            get() = null

        override val format: AdFormat
            get() = AdFormat.BFEG
    }

    class SectionAd(
        adZone: String,
        targetZone: String?,
        sections: List<String>,
        partner: Boolean,
    ) : AdPlacement(adZone, targetZone, sections, partner) {
        override val targetingParams: List<Pair<String, String>>
            get() =
                listOf(
                    "pagetype" to "A",
                    "section" to sections.joinToString(",") { UrlEncoder.encode(it) },
                    "zone3" to UrlEncoder.encode(adZone),
                )

        override val zone: String
            get() = adZone

        override val tags: List<String>?
            get() = null

        override val format: AdFormat
            get() =
                when {
                    // Branch order matters: the case-insensitive "news" substring test wins first,
                    // so "WorldNews" gives NEWS. The later tests compare adZone exactly, so
                    // "Travel" falls through to BFEG while "travel" gives BRINGME.
                    adZone.lowercase().contains("news") -> AdFormat.NEWS

                    adZone == "asis" -> AdFormat.ASIS

                    ContentTags.specialTags.contains(adZone) -> AdFormat.GOODFUL

                    ContentTags.topicNames.contains(adZone) -> AdFormat.NEWS

                    adZone == "nifty" -> AdFormat.NIFTY

                    adZone == "travel" -> AdFormat.BRINGME

                    adZone == "quizzes" -> AdFormat.QUIZ

                    else -> AdFormat.BFEG
                }
    }

    class BuzzAd(
        adZone: String,
        private val nbsDisabled: Boolean,
        private val bidId: String,
        targetZone: String?,
        private val isQuiz: Boolean,
        private val isNsfw: Boolean,
        private val previousScreen: String,
        sections: List<String>,
        private val customTags: List<String>,
        private val userId: String,
        private val category: String?,
        partner: Boolean,
    ) : AdPlacement(adZone, targetZone, sections, partner) {
        /**
         * Values are URL-encoded one by one, and list values are joined with commas after
         * encoding. With customTags ["food", "--ad-x", "--hide"], cms_tag is "food" (from tags)
         * and tag is the encoded "--ad-x". A null category sends an empty cat.
         */
        override val targetingParams: List<Pair<String, String>>
            get() =
                listOf(
                    "bid" to bidId,
                    "cms_tag" to tags.joinToString(",") { UrlEncoder.encode(it) },
                    "nbs" to if (nbsDisabled) "0" else "1",
                    "nsfw" to if (isNsfw) "1" else "0",
                    "pagetype" to "B",
                    "poe" to UrlEncoder.encode(previousScreen),
                    "section" to sections.joinToString(",") { UrlEncoder.encode(it) },
                    "tag" to customTags.filter { it.contains("--ad-") }.joinToString(",") { UrlEncoder.encode(it) },
                    "user" to UrlEncoder.encode(userId),
                    "zone3" to UrlEncoder.encode(adZone),
                    "cat" to if (category != null) UrlEncoder.encode(category) else "",
                )

        override val zone: String
            get() = adZone

        /**
         * Drops every tag starting with "--", so marker tags such as "--ad-x" reach only the tag
         * parameter, never cms_tag.
         */
        override val tags: List<String>
            get() = customTags.filter { tag -> !tag.startsWith("--") }

        override val format: AdFormat
            get() = when {
                // isQuiz outranks the zone. After the "news" substring test, the zone is
                // lowercased before the exact matches, so "Travel" gives BRINGME here, unlike in
                // SectionAd. A "quizzes" zone without isQuiz goes on to the later cases, not to
                // QUIZ.
                isQuiz -> AdFormat.QUIZ

                adZone.lowercase().contains("news") -> AdFormat.NEWS

                else -> when (adZone.lowercase()) {
                    "asis" -> AdFormat.ASIS

                    in ContentTags.specialTags -> AdFormat.GOODFUL

                    in ContentTags.topicNames -> AdFormat.NEWS

                    "nifty" -> AdFormat.NIFTY

                    "travel" -> AdFormat.BRINGME

                    else -> AdFormat.BFEG
                }
            }
    }
}
