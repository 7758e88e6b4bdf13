package app.tabs

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.velvera.android.R

/**
 * The main screen's top-level tabs (bottom navigation), as TabConfigs.homeTabs lists them per
 * edition. [type] is the tab's name in shortcuts and analytics.
 */
enum class CarouselItem(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    HOME(R.string.navigation_feed_title_home, R.drawable.ic_tab_home),
    SHOPPING(R.string.navigation_feed_title_shopping, R.drawable.ic_tab_shopping),
    GIFT_GUIDE(R.string.navigation_feed_title_gift_guide, R.drawable.ic_tab_shopping),
    QUIZ(R.string.feed_title_quizzes, R.drawable.ic_tab_quiz),
    GAMES(R.string.feed_title_games, R.drawable.ic_tab_games);

    val type: String get() = name
}
