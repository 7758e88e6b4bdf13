/*
 * Maps an Edition to the ordered carousel items and list kinds that each screen shows. Most
 * branches match the edition's ordinal rather than its constant, so reordering Edition's constants
 * moves editions between branches. homeTabs gives the top-level items, while feedTabs,
 * shoppingTabs, quizTabs and giftGuideTabs give the lists inside each host; the Kinds and
 * topLevelTabs functions just delegate. humorTabsFilter and fromValue turn the stored value
 * strings of the six humor kinds back into ListKind, and isKnownKind and kindFor do the same by
 * key across all kinds.
 */
package app.tabs

import app.experiments2.GiftGuideFeatureToggle
import logging.Logger2
import app.settings.Edition

// Edition-specific branches are keyed by the Edition ordinal.
object TabConfigs {

    /**
     * Ordinal 3 gets HOME alone, ordinals 1 and 6 add SHOPPING, and any other ordinal gets four
     * tabs.
     */
    fun homeTabs(edition: Edition) = when (edition.ordinal) {
        3 -> listOf(CarouselItem.HOME)
        1, 6 -> listOf(CarouselItem.HOME, CarouselItem.SHOPPING)
        else -> {
            // This check runs only after the ordinal match, so GIFT_GUIDE can replace SHOPPING
            // only when UNITED_STATES's ordinal is not 1, 3 or 6.
            if (edition == Edition.UNITED_STATES && GiftGuideFeatureToggle.isEnabled) {
                listOf(
                    CarouselItem.HOME,
                    CarouselItem.GIFT_GUIDE,
                    CarouselItem.QUIZ,
                    CarouselItem.GAMES
                )
            } else {
                listOf(
                    CarouselItem.HOME,
                    CarouselItem.SHOPPING,
                    CarouselItem.QUIZ,
                    CarouselItem.GAMES
                )
            }
        }
    }

    /**
     * Every branch begins with RECENTLY_VIEWED, LATEST and TRENDING. Ordinals 1, 3, 5 and 6 then
     * get humor kinds, ordinal 5 getting only three of them. Ordinal 8 gets the topic kinds plus
     * MEMBERS and TVANDMOVIES, and the fallback gets the topic kinds without those two.
     */
    fun feedTabs(edition: Edition) = when (edition.ordinal) {
        5 -> listOf(
            ListKind.RECENTLY_VIEWED, ListKind.LATEST, ListKind.TRENDING,
            ListKind.LOL, ListKind.CUTE, ListKind.WIN
        )
        1, 3, 6 -> listOf(
            ListKind.RECENTLY_VIEWED, ListKind.LATEST, ListKind.TRENDING,
            ListKind.LOL, ListKind.WIN, ListKind.OMG, ListKind.CUTE, ListKind.FAIL, ListKind.WTF
        )
        8 -> listOf(
            ListKind.RECENTLY_VIEWED, ListKind.LATEST, ListKind.TRENDING,
            ListKind.MEMBERS, ListKind.VIDEOS, ListKind.TVANDMOVIES, ListKind.ANIMALS, ListKind.CELEBRITY,
            ListKind.BOOKS, ListKind.COMMUNITY, ListKind.FOOD,
            ListKind.HEALTH, ListKind.LGBT, ListKind.MUSIC, ListKind.NIFTY, ListKind.PLAYFULL, ListKind.REWIND,
            ListKind.STYLE, ListKind.TRAVEL
        )
        else -> listOf(
            ListKind.RECENTLY_VIEWED, ListKind.LATEST, ListKind.TRENDING,
            ListKind.VIDEOS, ListKind.ANIMALS, ListKind.CELEBRITY, ListKind.BOOKS, ListKind.COMMUNITY,
            ListKind.FOOD, ListKind.HEALTH, ListKind.LGBT,
            ListKind.MUSIC, ListKind.NIFTY, ListKind.PLAYFULL, ListKind.REWIND, ListKind.STYLE, ListKind.TRAVEL
        )
    }

    /**
     * Ordinal 3 logs a warning and returns an empty list, and ordinals 1 and 5 get SHOPPING alone.
     * Every ordinal from 0 to 8 has a branch, so only an ordinal above 8 throws
     * NoWhenBranchMatchedException.
     */
    fun shoppingTabs(edition: Edition): List<ListKind> = when (edition.ordinal) {
        3 -> {
            // We should never reach here. Should block any Shopping Page from this Edition.
            Logger2.warn("Requesting Shopping Tabs for invalid Editions")
            listOf()
        }
        0, 2, 7 -> listOf(
            ListKind.SHOPPING,
            ListKind.BEAUTY,
            ListKind.DEALS,
            ListKind.HOME,
            ListKind.CLOTHING,
            ListKind.GIFT_IDEA,
            ListKind.UNDER50,
            ListKind.SELF_CARE,
            ListKind.TREAT_YOURSELF,
        )
        8 -> listOf(
            ListKind.SHOPPING,
            ListKind.AMAZON,
            ListKind.BEAUTY,
            ListKind.DEALS,
            ListKind.HOME,
            ListKind.CLOTHING,
            ListKind.UNDER50,
            ListKind.GADGETS,
            ListKind.SPLURGE_WORTHY,
            ListKind.GIFTGUIDE,
        )
        6 -> listOf(
            ListKind.SHOPPING,
            ListKind.BEAUTY,
            ListKind.DEALS,
            ListKind.HOME,
            ListKind.CLOTHING,
            ListKind.GIFT_IDEA,
            ListKind.UNDER500,
            ListKind.GADGETS_MX,
            ListKind.WORTH_IT_MX,
        )
        4 -> listOf(
            ListKind.SHOPPING,
            ListKind.BEAUTY,
            ListKind.DEALS,
            ListKind.HOME,
            ListKind.CLOTHING_IN,
            ListKind.GIFT_IDEA,
            ListKind.UNDER1000,
            ListKind.BOOKS_SHOPPING,
            ListKind.FOOD_SHOPPING,
            ListKind.SELF_CARE,
            ListKind.WORTH_IT_INDIA,
        )
        1, 5 -> listOf(
            ListKind.SHOPPING,
        )
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Ordinals 0, 2, 4, 5 and 7 get QUIZZES alone, and ordinal 8 gets ten kinds. Any other
     * ordinal, including 1, 3 and 6, logs a warning and gets an empty list instead of throwing as
     * shoppingTabs does.
     */
    fun quizTabs(edition: Edition): List<ListKind> = when (edition.ordinal) {
        0, 2, 4, 5, 7 -> listOf(
            ListKind.QUIZZES,
        )
        8 -> mutableListOf(
            ListKind.QUIZZES, ListKind.QUIZTRENDING, ListKind.SHOWDOWN, ListKind.POLLS, ListKind.TRIVIA,
            ListKind.CANWEGUESS, ListKind.QUIZFOOD,
            ListKind.LOVE, ListKind.DISNEY, ListKind.PERSONALITY
        )
        else -> {
            Logger2.warn("Requesting Quiz Tabs for invalid Editions")
            listOf()
        }
    }

    /**
     * This matches the enum constant rather than the ordinal, and every edition other than
     * UNITED_STATES gets an empty list.
     */
    fun giftGuideTabs(edition: Edition): List<ListKind> = when (edition) {
        Edition.UNITED_STATES -> listOf(
            ListKind.GIFTGUIDE,
            ListKind.PRACTICAL,
            ListKind.UNDERTWENTYFIVE,
            ListKind.STOCKINGSTUFFERS,
            ListKind.LASTMINUTE,
            ListKind.KIDS,
        )
        else -> listOf()
    }

    /**
     * It compares against each kind's value string. It is true for exactly the six values
     * fromValue converts, so a true result means fromValue will not throw.
     */
    fun humorTabsFilter(value: String) = when (value) {
        ListKind.LOL.value, ListKind.CUTE.value, ListKind.FAIL.value, ListKind.WIN.value,
        ListKind.OMG.value, ListKind.WTF.value -> true
        else -> false
    }

    /**
     * This reverses value for the six humor kinds only. Any other string, even another kind's
     * value, throws IllegalStateException.
     */
    fun fromValue(value: String): ListKind = when (value) {
        ListKind.LOL.value -> ListKind.LOL
        ListKind.WIN.value -> ListKind.WIN
        ListKind.OMG.value -> ListKind.OMG
        ListKind.CUTE.value -> ListKind.CUTE
        ListKind.FAIL.value -> ListKind.FAIL
        ListKind.WTF.value -> ListKind.WTF
        else -> throw IllegalStateException()
    }

    /** The main screen's top-level tabs of the edition. */
    fun topLevelTabs(edition: Edition) = homeTabs(edition)

    /** The lists of the home host, the quiz host and the shopping host of the edition. */
    fun homeKinds(edition: Edition) = feedTabs(edition)

    /**
     * It delegates to quizTabs, so it keeps the empty-list fallback for unlisted ordinals.
     */
    fun quizKinds(edition: Edition) = quizTabs(edition)

    /**
     * It delegates to shoppingTabs, so it throws for the same ordinals.
     */
    fun shoppingKinds(edition: Edition) = shoppingTabs(edition)

    /** Whether [key] names a list. */
    fun isKnownKind(key: String) = ListKind.values().any { it.key == key }

    /** The list named [key]; throws for an unknown key (check with [isKnownKind]). */
    fun kindFor(key: String): ListKind = ListKind.values().first { it.key == key }
}
