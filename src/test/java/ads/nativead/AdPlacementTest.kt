/*
 * Checks AdPlacement targeting and formats, and AdUnit2's waterfall order, against fixed expected
 * values.
 */
package ads.nativead

import org.junit.Assert.assertEquals
import org.junit.Test

/** Ads job: the targeting a post's ad request carries, and the waterfall of units it walks. */
class AdPlacementTest {

    @Test
    fun buzzAdTargetingSplitsTagsAndPicksTheZoneFormat() {
        val placement = AdPlacement.BuzzAd(
            adZone = "Travel", nbsDisabled = false, bidId = "b1", targetZone = null, isQuiz = false,
            isNsfw = false, previousScreen = "home feed", sections = listOf("Food & Drink"),
            customTags = listOf("beach", "--ad-summer", "--hidden"), userId = "u 1", category = null,
            partner = false,
        )
        val params = placement.targetingParams.toMap()

        // A plain custom tag is expected under cms_tag, and the '--ad-' tag under tag.
        assertEquals("beach", params["cms_tag"])
        assertEquals("--ad-summer", params["tag"])
        // Section and previous screen come form-encoded, with spaces as '+' and '&' as '%26'; the
        // null category gives an empty cat.
        assertEquals("Food+%26+Drink", params["section"])
        assertEquals("home+feed", params["poe"])
        assertEquals("", params["cat"])
        assertEquals(AdFormat.BRINGME, placement.format)
        assertEquals(AdFormat.QUIZ, AdPlacement.SectionAd("quizzes", null, listOf(), false).format)
    }

    @Test
    fun buzzAdWaterfallStepsThroughInlinePromoUnits() {
        // Follows nextUnit from the legacy awareness unit for eight units; the last two share a
        // name, so the waterfall is expected to stay on the infinite unit.
        val names = generateSequence<AdUnit2>(AdUnit2.LegacyAwarenessAdUnit) { it.nextUnit() }
            .take(8).map { it.name }.toList()

        assertEquals(listOf("awareness", "promo-inline1", "promo-inline2", "promo-inline3", "promo-inline4",
            "promo-inline5", "promo-inline-infinite", "promo-inline-infinite"), names)
    }
}
