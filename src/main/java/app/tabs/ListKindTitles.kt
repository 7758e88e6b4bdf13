/*
 * Supplies the title string of every ListKind constant and the shortcut icon of a few.
 * ListKind.titleRes and ListKind.iconRes both delegate here, so the enum itself names no
 * resources. Each title resource is feed_title_ followed by the kind's key.
 */
package app.tabs

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.velvera.android.R

/** The title of each list (its tab, its launcher shortcut) and the lists with a shortcut icon of their own. */
internal object ListKindTitles {

    /**
     * The when has no else branch, so it must name every ListKind constant: a new constant without
     * a branch here fails to compile instead of showing a wrong title. For example, BUZZ_VERTICAL
     * (key "buzz") maps to feed_title_buzz.
     */
    @StringRes
    fun titleRes(kind: ListKind): Int = when (kind) {
        ListKind.HOME -> R.string.feed_title_home
        ListKind.LATEST -> R.string.feed_title_latest
        ListKind.TRENDING -> R.string.feed_title_trending
        // The profile's USER-category lists run from here through MY_COMMENTS; WISHLIST shares the
        // BOOKMARKS display type but keeps a title of its own.
        ListKind.RECENTLY_VIEWED -> R.string.feed_title_recently_viewed
        ListKind.BOOKMARKS -> R.string.feed_title_bookmarks
        ListKind.WISHLIST -> R.string.feed_title_wishlist
        ListKind.MY_COMMENTS -> R.string.feed_title_my_comments
        // SEARCH is the only kind in the SEARCH category.
        ListKind.SEARCH -> R.string.feed_title_search
        // From here through GAMES, the kinds take ListKind's FEED defaults for category and
        // display type.
        ListKind.LOL -> R.string.feed_title_lol
        ListKind.WIN -> R.string.feed_title_win
        ListKind.OMG -> R.string.feed_title_omg
        ListKind.CUTE -> R.string.feed_title_cute
        ListKind.FAIL -> R.string.feed_title_fail
        ListKind.WTF -> R.string.feed_title_wtf
        ListKind.MEMBERS -> R.string.feed_title_members
        ListKind.VIDEOS -> R.string.feed_title_videos
        ListKind.TVANDMOVIES -> R.string.feed_title_tvandmovies
        ListKind.ANIMALS -> R.string.feed_title_animals
        ListKind.CELEBRITY -> R.string.feed_title_celebrity
        ListKind.BOOKS -> R.string.feed_title_books
        ListKind.COMMUNITY -> R.string.feed_title_community
        ListKind.FOOD -> R.string.feed_title_food
        ListKind.HEALTH -> R.string.feed_title_health
        ListKind.LGBT -> R.string.feed_title_lgbt
        ListKind.MUSIC -> R.string.feed_title_music
        ListKind.NIFTY -> R.string.feed_title_nifty
        ListKind.PLAYFULL -> R.string.feed_title_playfull
        ListKind.REWIND -> R.string.feed_title_rewind
        ListKind.STYLE -> R.string.feed_title_style
        ListKind.TRAVEL -> R.string.feed_title_travel
        ListKind.BUZZ_VERTICAL -> R.string.feed_title_buzz
        ListKind.LOCAL -> R.string.feed_title_local
        ListKind.GAMES -> R.string.feed_title_games
        // QUIZZES through LOCAL_SPICERACK are the QUIZ-category lists.
        ListKind.QUIZZES -> R.string.feed_title_quizzes
        ListKind.QUIZTRENDING -> R.string.feed_title_quiztrending
        ListKind.SHOWDOWN -> R.string.feed_title_showdown
        ListKind.POLLS -> R.string.feed_title_polls
        ListKind.TRIVIA -> R.string.feed_title_trivia
        ListKind.CANWEGUESS -> R.string.feed_title_canweguess
        ListKind.QUIZFOOD -> R.string.feed_title_quizfood
        ListKind.LOVE -> R.string.feed_title_love
        ListKind.DISNEY -> R.string.feed_title_disney
        ListKind.PERSONALITY -> R.string.feed_title_personality
        ListKind.LOCAL_SPICERACK -> R.string.feed_title_local_spicerack
        // SHOPPING through KIDS are all SHOPPING-category lists.
        ListKind.SHOPPING -> R.string.feed_title_shopping
        ListKind.SHOPPING_LITE -> R.string.feed_title_shopping_lite
        ListKind.SHOPPING_CTR -> R.string.feed_title_shopping_ctr
        ListKind.SHOPPING_CATEGORY -> R.string.feed_title_shopping_category
        ListKind.SHOPPING_COLLECTION -> R.string.feed_title_shopping_collection
        ListKind.LOCAL_SHOPPING -> R.string.feed_title_local_shopping
        ListKind.BEAUTY -> R.string.feed_title_beauty
        ListKind.DEALS -> R.string.feed_title_deals
        ListKind.CLOTHING -> R.string.feed_title_clothing
        ListKind.CLOTHING_IN -> R.string.feed_title_clothing_in
        ListKind.GIFT_IDEA -> R.string.feed_title_gift_idea
        ListKind.UNDER50 -> R.string.feed_title_under50
        ListKind.UNDER500 -> R.string.feed_title_under500
        ListKind.UNDER1000 -> R.string.feed_title_under1000
        ListKind.SELF_CARE -> R.string.feed_title_self_care
        ListKind.TREAT_YOURSELF -> R.string.feed_title_treat_yourself
        ListKind.AMAZON -> R.string.feed_title_amazon
        ListKind.GADGETS -> R.string.feed_title_gadgets
        ListKind.GADGETS_MX -> R.string.feed_title_gadgets_mx
        ListKind.SPLURGE_WORTHY -> R.string.feed_title_splurge_worthy
        ListKind.WORTH_IT_MX -> R.string.feed_title_worth_it_mx
        ListKind.WORTH_IT_INDIA -> R.string.feed_title_worth_it_india
        ListKind.BOOKS_SHOPPING -> R.string.feed_title_books_shopping
        ListKind.FOOD_SHOPPING -> R.string.feed_title_food_shopping
        // GIFT_GUIDE (key "gift_guide") and GIFTGUIDE (key "giftguide") are separate kinds, each
        // with its own title string.
        ListKind.GIFT_GUIDE -> R.string.feed_title_gift_guide
        ListKind.GIFTGUIDE -> R.string.feed_title_giftguide
        ListKind.PRACTICAL -> R.string.feed_title_practical
        ListKind.UNDERTWENTYFIVE -> R.string.feed_title_undertwentyfive
        ListKind.STOCKINGSTUFFERS -> R.string.feed_title_stockingstuffers
        ListKind.LASTMINUTE -> R.string.feed_title_lastminute
        ListKind.KIDS -> R.string.feed_title_kids
    }

    /**
     * Only TRENDING and QUIZZES get an icon. Every other kind yields null, which ListKind.iconRes
     * passes on as it is, so callers must handle a missing icon.
     */
    @DrawableRes
    fun iconRes(kind: ListKind): Int? = when (kind) {
        // TRENDING has a drawable of its own for shortcuts.
        ListKind.TRENDING -> R.drawable.ic_trending_shortcut
        // QUIZZES reuses the quiz tab drawable, the same one CarouselItem.QUIZ shows in the bottom
        // navigation.
        ListKind.QUIZZES -> R.drawable.ic_tab_quiz
        else -> null
    }
}
