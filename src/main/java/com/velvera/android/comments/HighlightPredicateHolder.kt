package com.velvera.android.comments

import model.CommentModel

/**
 * The comment the screen was opened for (a "my comments" click): once the list shows it, paging pauses and the
 * list scrolls to the comment, which [CommentsFragment.CommentHighlightListener] highlights when the scroll ends.
 */
class HighlightPredicateHolder(private val fragment: CommentsFragment) : (String) -> Unit {
    override fun invoke(commentId: String) {
        val adapter = fragment.commentsAdapter ?: return
        val position = (0 until adapter.itemCount).firstOrNull { (adapter.getItem(it) as? CommentModel)?.id == commentId } ?: return
        fragment.pagingScrollListener.isPagingEnabled = false
        fragment.scrollToComment(fragment.CommentHighlightListener(commentId, {}, false), position)
    }
}
