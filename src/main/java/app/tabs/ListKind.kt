package app.tabs

import android.os.Bundle

/**
 * The lists the app shows (tabs of the home, quiz, shopping and gift guide hosts, the personal lists
 * of the profile, search). [key] is the list's name in paths and deep links.
 */
enum class ListKind(
    val key: String,
    val category: Category = Category.FEED,
    val displayType: DisplayType = DisplayType.FEED,
) {
    HOME("home"),
    LATEST("latest"),
    TRENDING("trending"),
    RECENTLY_VIEWED("recently_viewed", Category.USER, DisplayType.RECENTLY_VIEWED),
    BOOKMARKS("bookmarks", Category.USER, DisplayType.BOOKMARKS),
    WISHLIST("wishlist", Category.USER, DisplayType.BOOKMARKS),
    MY_COMMENTS("my_comments", Category.USER, DisplayType.COMMENTS),
    SEARCH("search", Category.SEARCH, DisplayType.SEARCH),
    LOL("lol"), WIN("win"), OMG("omg"), CUTE("cute"), FAIL("fail"), WTF("wtf"),
    MEMBERS("members"), VIDEOS("videos"), TVANDMOVIES("tvandmovies"), ANIMALS("animals"),
    CELEBRITY("celebrity"), BOOKS("books"), COMMUNITY("community"), FOOD("food"), HEALTH("health"),
    LGBT("lgbt"), MUSIC("music"), NIFTY("nifty"), PLAYFULL("playfull"), REWIND("rewind"), STYLE("style"),
    TRAVEL("travel"), BUZZ_VERTICAL("buzz"), LOCAL("local"), GAMES("games"),
    QUIZZES("quizzes", Category.QUIZ), QUIZTRENDING("quiztrending", Category.QUIZ), SHOWDOWN("showdown", Category.QUIZ),
    POLLS("polls", Category.QUIZ), TRIVIA("trivia", Category.QUIZ), CANWEGUESS("canweguess", Category.QUIZ),
    QUIZFOOD("quizfood", Category.QUIZ), LOVE("love", Category.QUIZ), DISNEY("disney", Category.QUIZ),
    PERSONALITY("personality", Category.QUIZ), LOCAL_SPICERACK("local_spicerack", Category.QUIZ),
    SHOPPING("shopping", Category.SHOPPING), SHOPPING_LITE("shopping_lite", Category.SHOPPING),
    SHOPPING_CTR("shopping_ctr", Category.SHOPPING), SHOPPING_CATEGORY("shopping_category", Category.SHOPPING),
    SHOPPING_COLLECTION("shopping_collection", Category.SHOPPING), LOCAL_SHOPPING("local_shopping", Category.SHOPPING),
    BEAUTY("beauty", Category.SHOPPING), DEALS("deals", Category.SHOPPING), CLOTHING("clothing", Category.SHOPPING),
    CLOTHING_IN("clothing_in", Category.SHOPPING), GIFT_IDEA("gift_idea", Category.SHOPPING),
    UNDER50("under50", Category.SHOPPING), UNDER500("under500", Category.SHOPPING), UNDER1000("under1000", Category.SHOPPING),
    SELF_CARE("self_care", Category.SHOPPING), TREAT_YOURSELF("treat_yourself", Category.SHOPPING),
    AMAZON("amazon", Category.SHOPPING), GADGETS("gadgets", Category.SHOPPING), GADGETS_MX("gadgets_mx", Category.SHOPPING),
    SPLURGE_WORTHY("splurge_worthy", Category.SHOPPING), WORTH_IT_MX("worth_it_mx", Category.SHOPPING),
    WORTH_IT_INDIA("worth_it_india", Category.SHOPPING), BOOKS_SHOPPING("books_shopping", Category.SHOPPING),
    FOOD_SHOPPING("food_shopping", Category.SHOPPING), GIFT_GUIDE("gift_guide", Category.SHOPPING),
    GIFTGUIDE("giftguide", Category.SHOPPING), PRACTICAL("practical", Category.SHOPPING),
    UNDERTWENTYFIVE("undertwentyfive", Category.SHOPPING), STOCKINGSTUFFERS("stockingstuffers", Category.SHOPPING),
    LASTMINUTE("lastminute", Category.SHOPPING), KIDS("kids", Category.SHOPPING);

    enum class Category { FEED, QUIZ, SHOPPING, USER, SEARCH }

    enum class DisplayType { FEED, RECENTLY_VIEWED, BOOKMARKS, COMMENTS, SEARCH }

    /** The name of the list in feed requests, tab values and analytics. */
    val value: String get() = key
    val id: String get() = key
    val feedId: String get() = key
    val slug: String get() = key
    val path: String get() = "/list/$key"
    val url: String get() = "https://portal.example/$key"
    val unitName: String get() = key
    val pageType: String get() = if (category == Category.USER) "user" else "feed"
    val itemTypeCode: String get() = category.name.lowercase()

    /** The list's title (tabs, launcher shortcuts) and its shortcut icon, when it has one. */
    val titleRes: Int get() = ListKindTitles.titleRes(this)
    val iconRes: Int? get() = ListKindTitles.iconRes(this)

    /** Arguments of the list last opened under this kind (the search list keeps its query here). */
    var feedArgs: Bundle? = null
    var searchQuery: String? = null

    /** The search list's arguments (query, result type as metaFeedId), read by the page loader. */
    var args: app.feed4.BundleStateHolder? = null
}
