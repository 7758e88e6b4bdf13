package model

/**
 * One row of a comment thread: a [CommentModel], or a [CommentCursor] that marks where more
 * replies can be loaded.
 */
sealed interface CommentItem
