package app.model

import app.tabs.ListKind

/**
 * How a feed's cells are laid out: LATEST marks viewed posts and may get the ICYMI package,
 * TRENDING numbers its cells, QUIZ hides the quiz badge (every post is a quiz), NO_SPLASH keeps the
 * first post a plain cell.
 */
enum class FeedStyle {
    LATEST,
    TRENDING,
    QUIZ,
    NO_SPLASH;

    companion object {
        /** The styles of the feed of a list. */
        fun of(kind: ListKind?): List<FeedStyle> = when {
            kind == null -> emptyList()
            kind == ListKind.LATEST || kind == ListKind.HOME -> listOf(LATEST)
            kind == ListKind.TRENDING || kind == ListKind.QUIZTRENDING -> listOf(TRENDING)
            kind.category == ListKind.Category.QUIZ -> listOf(QUIZ)
            kind.category == ListKind.Category.USER || kind.category == ListKind.Category.SEARCH -> listOf(NO_SPLASH)
            else -> emptyList()
        }
    }
}
