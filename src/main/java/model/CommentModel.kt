package model

/**
 * A comment as the screen shows it, mapped from the comments API (see comments/CommentMappingKt).
 * Dates are formatted strings; [children] holds the replies and, last, a [CommentCursor] when more
 * replies can be loaded. [isLoved]/[isFlagged] are the signed-in user's reactions, [isOwnComment] marks the
 * signed-in user's comments (the mapping keeps the author's user id in [contentId]); a deleted
 * comment stays in its page with [isVisible] false.
 */
data class CommentModel(
    val commentId: String,
    val contentId: Int,
    val parentId: String,
    val children: List<CommentItem>,
    val createdAtDate: String,
    val editedAtDate: String?,
    val loveCount: Int,
    val pictureUrl: String?,
    val blurb: String?,
    val authorAvatarUrl: String?,
    val authorFullName: String,
    val isReply: Boolean,
    val isEdited: Boolean,
    val isLoved: Boolean = false,
    val isFlagged: Boolean = false,
    val isVisible: Boolean = true,
    val isOwnComment: Boolean = false,
) : CommentItem {
    val id: String get() = commentId
}
